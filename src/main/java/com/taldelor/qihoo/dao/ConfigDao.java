/*
 * Reads, updates and inserts per-account settings rows in the client_config table through the
 * shared DatabaseManager connection, converting between rows and ChatConfig objects. The auto play
 * and barrage flags are written as 1 or 0, and ChatConfig.fromCursor turns them back into booleans
 * by comparing with 1.
 */
package com.taldelor.qihoo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldelor.qihoo.database.DatabaseManager;
import com.taldelor.qihoo.model.ChatConfig;

public class ConfigDao {
	/**
	 * Returns the first matching row as a ChatConfig, or null when no row matches; the cursor is
	 * closed before returning in both cases.
	 */
	public ChatConfig loadConfig(String userName, String appKey) {
		Cursor cursor = DatabaseManager
			.getInstance()
			.openDatabase()
			.query("client_config", null, "app_key=? and username=?",
				new String[] { userName, appKey }, null, null, null, null);
		ChatConfig config = null;
		if (cursor.moveToNext()) {
			config = ChatConfig.fromCursor(cursor);
		}
		cursor.close();
		return config;
	}

	/**
	 * The row is matched by _id from getRowId, which gives 0 when no row id was set, so a config
	 * that was never loaded from a row targets _id 0.
	 */
	public void updateConfig(ChatConfig config) {
		ContentValues values = new ContentValues();
		values.put("app_key", config.getAppKey());
		values.put("username", config.getUsername());
		values.put("enable_auto_play", Integer.valueOf(config.isAutoPlay() ? 1 : 0));
		values.put("enable_barrage", Integer.valueOf(config.isBarrage() ? 1 : 0));
		DatabaseManager.getInstance().openDatabase()
			.update("client_config", values, "_id=?", new String[] { config.getRowId() + "" });
	}

	/**
	 * Adds a new row and leaves _id to the database; the row id returned by insert is discarded,
	 * so the config object keeps whatever row id it had.
	 */
	public void insertConfig(ChatConfig config) {
		ContentValues values = new ContentValues();
		values.put("app_key", config.getAppKey());
		values.put("username", config.getUsername());
		values.put("enable_auto_play", Integer.valueOf(config.isAutoPlay() ? 1 : 0));
		values.put("enable_barrage", Integer.valueOf(config.isBarrage() ? 1 : 0));
		DatabaseManager.getInstance().openDatabase()
			.insert("client_config", null, values);
	}
}
