/*
 * Keeps user profiles in client_user keyed by qid, loading one row into a UserProfile and writing
 * one back with replace.
 */
package com.taldelor.qihoo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldelor.qihoo.database.DatabaseManager;
import com.taldelor.qihoo.model.UserProfile;

public class UserDao {
	/**
	 * Returns null when no row has this qid, otherwise the first matching row.
	 */
	public UserProfile loadUser(String qid) {
		Cursor cursor = DatabaseManager.getInstance().openDatabase()
			.query("client_user", null, "qid=?", new String[] { qid }, null, null, null, null);
		UserProfile profile = null;
		if (cursor.moveToNext()) {
			profile = UserProfile.fromCursor(cursor);
		}
		cursor.close();
		return profile;
	}

	public void saveUser(UserProfile profile) {
		ContentValues values = new ContentValues();
		values.put("qid", profile.getQid());
		values.put("nickname", profile.getNickname());
		values.put("avatar", profile.getAvatar());
		// replace runs INSERT OR REPLACE, so a row that clashes on a unique key is deleted and
		// reinserted; the profile's type is not among the written columns.
		DatabaseManager.getInstance().openDatabase()
			.replace("client_user", null, values);
	}
}
