/*
 * Per-account chat settings, an auto play flag and a barrage flag, built from a client_config row
 * by fromCursor.
 */
package com.taldelor.qihoo.model;

import android.database.Cursor;

public class ChatConfig extends BaseEntity {
	private boolean autoPlay;
	private boolean barrage;

	/**
	 * Reads the cursor's current row, so the caller must have moved it onto a row first. Each flag
	 * is true only when the stored int is exactly 1; 0 or any other value reads as false.
	 */
	public static ChatConfig fromCursor(Cursor cursor) {
		ChatConfig config = new ChatConfig();
		config.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
		config.setAppKey(cursor.getString(cursor.getColumnIndex("app_key")));
		config.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		config.setBarrage(cursor.getInt(cursor.getColumnIndex("enable_barrage")) == 1);
		config.setAutoPlay(cursor.getInt(cursor.getColumnIndex("enable_auto_play")) == 1);
		return config;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setBarrage(boolean barrage) {
		this.barrage = barrage;
	}

	public boolean isAutoPlay() {
		return this.autoPlay;
	}

	public boolean isBarrage() {
		return this.barrage;
	}
}
