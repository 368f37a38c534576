/*
 * Wraps a Context so that databases opened through it are stored as files in a fixed directory on
 * external storage, not in the app's private database folder. getDatabasePath builds that file's
 * path, creating the directory and an empty file if they are missing. Both openOrCreateDatabase
 * overrides open whatever file getDatabasePath returns.
 */
package com.zenvono.pay.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

//上下文对象(因为android系统默认存放数据库是在/data/data/包名/databases/目录下，所以要
//使用上下文对象重写getDatabasePath()方法   )
public final class SdCardContext extends ContextWrapper {

	public SdCardContext(Context base) {
		super(base);
	}
	
	//重写getDatabasePath()方法
	@Override
	public File getDatabasePath(String name) {
		File file = null;
		boolean isFileCreateSuccess = false;
		/* 判断sd卡是否准备好，是否存在 */
		String state = Environment.getExternalStorageState();
		// If external storage is not mounted, no path is built and null is returned.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
			return null;
		}
		/* 判断数据库目录是否存在并创建该目录 */
		String dbDirectoryPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/anfengdatabase";//数据库存放目录
		// For example, the helper's name "zenvono" becomes the external storage root, then the
		// fixed directory, then "/zenvono".
		String dbPath = dbDirectoryPath + "/" + name;//数据库路径
		File dbDirectory = new File(dbDirectoryPath);
		if (!dbDirectory.exists()) {
			dbDirectory.mkdirs();//创建目录(可以创建多层目录)
		}
		/* 判断数据库文件是否存在，若不存在则创建该数据库文件 */
		File dbFile = new File(dbPath);
		// An existing file counts as success. A missing one is created empty, and SQLite fills it
		// when it opens it. A failed or refused creation yields null.
		if (!dbFile.exists()) {
			try {
				isFileCreateSuccess = dbFile.createNewFile();// 创建文件
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			isFileCreateSuccess = true;
		}
		/* 返回数据库文件对象 */
		if (isFileCreateSuccess) {
			return dbFile;
		} else {
			return null;
		}
	}
	
	//重写openOrCreateDatabase()方法
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// The name is resolved to the external-storage file, so the database lands on the SD card.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);//生成SQLiteDatabase对象，保存创建的数据库在sd卡上
	}

	//同样重写带DatabaseErrorHandler参数的openOrCreateDatabase()方法
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);//同上
	}
}
