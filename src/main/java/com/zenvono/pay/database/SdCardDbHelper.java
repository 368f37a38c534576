/*
 * Opens the database named by dbName at version dbVersion. The first time that database is
 * created, it also creates its single user table. An upgrade does nothing.
 */
package com.zenvono.pay.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvono.pay.util.Logger;

public final class SdCardDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, which leaves the schema unchanged.
	 */
	public static int dbVersion = 1; // 数据库版本
	public static String dbName = "zenvono";// 数据库名字(这里面存放创建的表)
	public  SdCardDbHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("SdCardDBHelper", "开始创建数据库表");
		try {
			Logger.error("SdCardDBHelper", "---oncreate---");
			db.execSQL("create table   user("
					+ "_id integer PRIMARY KEY AUTOINCREMENT," + " name TEXT NOT　NULL,"
					+ "logintime  TEXT NOT NULL," + "  status TEXT NOT NULL,"
					+ "sid TEXT NOT　NULL," + "uid TEXT NOT　NULL)");
			Log.e("SdCardDBHelper", "创建离线所需数据库表成功");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("SdCardDBHelper", "创建离线所需数据库表失败");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
