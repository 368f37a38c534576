/*
 * A user profile keyed by qid with nickname, avatar and an int type, filled from a client_user row
 * by fromCursor and written back by UserDao.saveUser.
 */
package com.taldelor.qihoo.model;

import android.database.Cursor;

public class UserProfile {
	private String qid;
	private String nickname;
	private String avatar;
	/**
	 * Primitive, so it is 0 until set.
	 */
	private int type;

	/**
	 * Reads the cursor's current row; type is read here even though UserDao.saveUser writes only
	 * qid, nickname and avatar.
	 */
	public static UserProfile fromCursor(Cursor cursor) {
		UserProfile userProfile = new UserProfile();
		userProfile.setQid(cursor.getString(cursor.getColumnIndex("qid")));
		userProfile.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
		userProfile.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
		userProfile.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return userProfile;
	}

	public String getQid() {
		return this.qid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getType() {
		return this.type;
	}
}
