package com.taldelor.qihoo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taldelor.qihoo.ChatSdk;

/**
 * 聊天室的本地数据库：设置、私聊消息、会话、聊天室历史和用户资料
 */
public class DatabaseManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "taldelor_chat.db";
	private static final int DB_VERSION = 1;
	private static DatabaseManager instance;
	private SQLiteDatabase database;

	private DatabaseManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager(ChatSdk.getInstance().getContext());
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table client_config (_id integer primary key autoincrement, app_key text, username text, "
			+ "enable_barrage integer, enable_auto_play integer)");
		db.execSQL("create table client_chat_message (_id integer primary key autoincrement, app_key text, username text, "
			+ "sender text, target text, type integer, create_time integer, is_unread integer, state integer, "
			+ "msg_type integer, text_content text, duration integer, voice_path text, voice_url text, "
			+ "is_play integer, extra_data blob, msg_id integer)");
		db.execSQL("create table client_session (_id integer primary key autoincrement, app_key text, username text, "
			+ "target text, create_time integer)");
		db.execSQL("create table client_room (_id integer primary key autoincrement, app_key text, username text, "
			+ "name text, im_room_id integer, owner_id text, type integer)");
		db.execSQL("create table client_user (qid text unique, nickname text, avatar text, type integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
