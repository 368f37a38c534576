/*
 * Keeps signed-in accounts in the user table of the external-storage database, with uid and
 * password encrypted into the name and sid columns. getInstance must run before any static method,
 * because it builds the shared helper they all use; until then openWritableDatabase yields null.
 * Most methods open the database, run one query or change, and close it again. saveUser leaves the
 * saved account with status 1 and sets every other row to 0, and getLoginUser later reads that
 * status-1 row back.
 */
package com.zenvono.pay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvono.pay.UserPrefs;
import com.zenvono.pay.crypto.CryptoUtil;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class UserDao {

	/**
	 * Set only on the first getInstance call; the static methods reach it through
	 * openWritableDatabase.
	 */
	private static SdCardDbHelper dbHelper;
	
	private Context context;
	private static UserDao instance;

	private UserDao(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept, and later calls return the same object whatever they
	 * pass. The helper receives an SdCardContext so that its database file lives on external
	 * storage.
	 */
	public static UserDao getInstance(Context context) {
		if (instance == null) {
			instance = new UserDao(context);
			SdCardContext ms = new SdCardContext(context);
			dbHelper = new SdCardDbHelper(ms);
		}
		return instance;
	}

	/**
	 * Any failure, including dbHelper not yet being set, is logged and returned as null, so
	 * callers must check for null.
	 */
	private static SQLiteDatabase openWritableDatabase() {
		SQLiteDatabase dbBase = null;
		try {
			dbBase = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			Logger.exception("UserDao", e);
		}
		return dbBase;
	}

	// 登录成功后将用户名和密码存进数据库，并将其设为登录状态
	public void saveUser(UserInfo userInfo) {
		SQLiteDatabase sdb = openWritableDatabase();
		if (sdb == null || userInfo.uid == null || userInfo.password == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			String name = CryptoUtil.encrypt(userInfo.uid, "YOUR_KEY_16CHARS");
			values.put("name", name);// 和上面的类中名字对应
			values.put("sid", CryptoUtil.encrypt(userInfo.password, "YOUR_KEY_16CHARS"));// 和上面的类中名字对应
			values.put("logintime", System.currentTimeMillis());// 和上面的类中名字对应
			values.put("status", "1");// 1、表示登陆 0、表示未登陆
			String whereClause = "name=?";
			String[] whereArgs = { name };
			// Update first and insert only when no row matched. For example, the first save of a
			// uid updates 0 rows and then inserts one, while later saves update that row and
			// refresh logintime and sid. Matching on the encrypted name requires encrypt to give
			// the same output for the same uid.
			int rowUpdate = sdb.update("user", values, whereClause, whereArgs);
			// Runs after the update whatever its row count, so preferences get the password on
			// both the update and insert paths.
			UserPrefs.updatePassword(context, userInfo.uid, userInfo.password);
			Logger.error("UserDao", "更新用户状态" + userInfo.uid + "---" + rowUpdate);
			if (rowUpdate == 0) {
				sdb.insert("user", null, values);
				Logger.error("UserDao", "插入用户" + userInfo.uid);
			}
			String uid = userInfo.uid;
			// Makes this account the only row with status 1, which is the row getLoginUser looks
			// for.
			updateUserStatus(uid);
		} catch (Exception e) {
			Logger.exception("UserDao", e);
		} finally {
			if (sdb != null) {
				sdb.close();
			}
		}
	}

	/**
	 * Replaces the stored name for oldUid with newUid, both encrypted before matching and writing,
	 * and keeps the other columns. An empty or null id, or no database, leaves the table
	 * untouched.
	 */
	public static void updateUid(String newUid, String oldUid) {
		SQLiteDatabase db = openWritableDatabase();
		if (db == null || TextUtils.isEmpty(newUid) || TextUtils.isEmpty(oldUid)) {
			return;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("name", CryptoUtil.encrypt(newUid, "YOUR_KEY_16CHARS"));
			String where = "name=?";
			String[] whereArgs = { CryptoUtil.encrypt(oldUid, "YOUR_KEY_16CHARS") };
			int rowCount = db.update("user", cv, where, whereArgs);
			Logger.info("UserDao", "影响的行数:" + rowCount);
		} catch (Exception e) {
			Logger.exception("UserDao", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 将除指定用户外的其他用户设为未登录状态
	private static void updateUserStatus(String uid) {
		SQLiteDatabase sdb = openWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("status", "0");// 和上面的类中名字对应
			String whereClause = "name<>?";
			// The uid is encrypted so the comparison matches the name column as saveUser wrote it.
			String[] whereArgs = { CryptoUtil.encrypt(uid, "YOUR_KEY_16CHARS") };
			sdb.update("user", values, whereClause, whereArgs);
		} catch (SQLException e) {
			Logger.exception("UserDao", e);
		} finally {
			if (sdb != null) {
				sdb.close();
			}
		}
	}

	/**
	 * Rows come back newest login first, with name and sid decrypted into uid and password. If an
	 * exception occurs part way through, the rows read so far are still returned. An empty list
	 * means there were no rows or no database.
	 */
	public static List<UserInfo> getAllUsers() {
		Cursor query = null;
		List<UserInfo> arrayList = new ArrayList<UserInfo>();
		SQLiteDatabase sdb = openWritableDatabase();
		try {
			if (sdb != null) {
				query = sdb.query("user", null, null, null, null, null,
						"logintime  desc");
				if (query != null) {
					while (query.moveToNext()) {
						String name = CryptoUtil.decrypt(
								query.getString(query.getColumnIndex("name")),
								"YOUR_KEY_16CHARS");
						String sid = CryptoUtil.decrypt(
								query.getString(query.getColumnIndex("sid")),
								"YOUR_KEY_16CHARS");
						int status = query.getInt(query
								.getColumnIndex("status"));
						UserInfo userInfo = new UserInfo(name, sid);
						userInfo.status = status;
						arrayList.add(userInfo);
					}
				}
			}
		} catch (Exception e) {
			Logger.exception("UserDao", e);
		} finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return arrayList;
	}

	// 获取最近一次登录的用户
	public static UserInfo getLastLoginUser() {
		Cursor query = null;
		UserInfo userInfo = null;
		SQLiteDatabase sdb = openWritableDatabase();
		if (sdb == null) {
			return userInfo;
		}
		try {
			//desc降序，按照登录时间排序
			query = sdb.query("user", null, null, null, null, null,
					"logintime desc");
			// An empty table leaves userInfo null. Only the first row, the one with the latest
			// logintime, is read.
			if (query != null && query.moveToFirst()) {
				userInfo = new UserInfo();
				userInfo.uid = CryptoUtil.decrypt(
						query.getString(query.getColumnIndex("name")),
						"YOUR_KEY_16CHARS");
				userInfo.password = CryptoUtil.decrypt(
						query.getString(query.getColumnIndex("sid")),
						"YOUR_KEY_16CHARS");
			}
		} catch (Exception e) {
			Logger.exception("UserDao", e);
		} finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return userInfo;
	}

	// 从数据库中删除指定用户
	public static void deleteUser(String name) {
		SQLiteDatabase sdb = openWritableDatabase();
		try {
			String whereClause = "name=?";
			// The caller passes the plain uid, which is encrypted to match the stored value. A row
			// count of 0 only means that no such user was stored.
			String[] whereArgs = { CryptoUtil.encrypt(name, "YOUR_KEY_16CHARS") };
			int row = sdb.delete("user", whereClause, whereArgs);
			if (row > 0) {
				Logger.info("UserDao", "删除了用户");
			} else {
				Logger.info("UserDao", "删除用户失败");
			}
		} catch (Exception e) {
			Logger.exception("UserDao", e);
		} finally {
			if (sdb != null) {
				sdb.close();
			}
		}
	}

	// 获取数据库中处于登录状态的用户
	public static UserInfo getLoginUser() {
		SQLiteDatabase sdb = openWritableDatabase();
		if (sdb == null) {
			return null;
		}
		Cursor query = null;
		UserInfo userInfo = null;
		try {
			Logger.info("UserDao", "111111111111111111");
			query = sdb.query("user", null, "status=?", new String[] { "1" },
					null, null, null);
			Logger.info("UserDao", "222222222222222222");
			// If several rows have status 1, the first one returned is taken, in no set order.
			// saveUser normally leaves just one such row.
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				userInfo = new UserInfo();
				Logger.info("UserDao", "3333333333333333333333333");
				Logger.info("UserDao", query.getString(query.getColumnIndex("name")));
				userInfo.uid = CryptoUtil.decrypt(query.getString(query.getColumnIndex("name")), "YOUR_KEY_16CHARS");
				userInfo.password = CryptoUtil.decrypt(query.getString(query.getColumnIndex("sid")), "YOUR_KEY_16CHARS");
			}
		} catch (Exception e) {
			Logger.exception("UserDao", e);
			// Any failure, including a failed decrypt, throws away a partly filled object, so
			// callers get null.
			userInfo = null;
		} finally {
			if (query != null) {
				query.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return userInfo;
	}
}
