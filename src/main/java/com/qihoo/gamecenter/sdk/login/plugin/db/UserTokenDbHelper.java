/*
 * Stores per-account login records (token, qt, info) in a single-table SQLite database and serves
 * lookups and writes keyed by account or by encrypted qt. One shared helper is obtained through
 * getInstance, and every public accessor runs under one static lock, so its read-then-write steps
 * are never interleaved with another caller's. The public methods encrypt values before they reach
 * the table, then go through the private doQuery, updateRaw, insertRaw and deleteRow methods for
 * the actual SQL.
 */
package com.qihoo.gamecenter.sdk.login.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginMessages;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

public class UserTokenDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Static monitor shared by all public accessors, so a lookup followed by an update or insert
	 * runs as one unit across threads.
	 */
	private static final Object lock = new Object();
	private static UserTokenDbHelper instance = null;
	private Context context;
		
	private UserTokenDbHelper(Context context,
			String name,
			SQLiteDatabase.CursorFactory factory,
			int version) {
		
		super(context, name, factory, version);
		this.context = context;
		
	}

	/**
	 * Lazily builds a single helper on the first call, with a fixed database name and schema
	 * version 1; later calls return that helper and ignore their context argument.
	 */
	public static synchronized UserTokenDbHelper getInstance(Context context) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper","getInstance Entry!");
		if(null == instance) {
			instance = new UserTokenDbHelper(context, "com.qihoo.gamecenter.sdk.user", null, 1);
		}
		
		return instance;
	}
	
	/**
	 * Selects the column named by query from rows where column key equals keyV, and returns that
	 * column from the first row only. It returns null when no row matches or when the query
	 * throws, so callers cannot tell an absent row from an error.
	 */
	private String doQuery(String key, String keyV, String query) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper","doQueryNoLock Entry!");
		Logger.debug("Plugin.db.UserTokenQTDBHelper","key = " + key);
		Logger.debug("Plugin.db.UserTokenQTDBHelper","keyV = " + keyV);
		Logger.debug("Plugin.db.UserTokenQTDBHelper","query = " + query);
		
		SQLiteDatabase dB = getReadableDatabase();
		Cursor cursor = null;
		String result = null;
		
		try {			
			
			cursor = dB.query("users", new String[]{query}, key + "=?" , new String[]{ keyV } , null, null, null);
			if (cursor != null) {
				
				Logger.debug("Plugin.db.UserTokenQTDBHelper","doquery count: " + cursor.getCount()); 
				
				if (cursor.moveToFirst())
					result = cursor.getString(0);
			}
			
		} catch(Exception e) {
			Logger.error("Plugin.db.UserTokenQTDBHelper", "getUserInfo Exception!", e);
			
			
		} finally {
			SdkInfo.closeCursor(cursor);
			SdkInfo.closeDatabase(dB);
		}
		
		return result;
	}
	
	/**
	 * Overwrites all nine columns of every row whose account matches. It returns false only when
	 * an exception is thrown; an update that matches no row still returns true.
	 */
	private boolean updateRaw(String account, String token, String qt, String info,
			String ext1, String ext2, String ext3, String ext4, String ext5) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper","updateRaw Entry!");
		
		boolean result = true;
		SQLiteDatabase dB = getWritableDatabase();
		
		try {
			
			ContentValues cv = new ContentValues();			 
			cv.put("account", account);
			cv.put("token", token);
			cv.put("qt", qt);
			cv.put("info", info);
			cv.put("ext1", ext1);
			cv.put("ext2", ext2);
			cv.put("ext3", ext3);
			cv.put("ext4", ext4);
			cv.put("ext5", ext5);			
			
			// 更新数据
			dB.update("users", cv, "account=?", new String[]{ account });			
			
		} catch(Exception e) {
			Logger.error("Plugin.db.UserTokenQTDBHelper", "updateRaw Exception!", e);
			result = false;
			
		}
		
		return result;		
	}
	
	/**
	 * Appends a new row with all nine columns set; returns false only if the insert throws.
	 */
	private boolean insertRaw (String account, String token, String qt, String info,
			String ext1, String ext2, String ext3, String ext4, String ext5) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper","addNewRaw Entry!");
		
		boolean result = true;
		SQLiteDatabase dB = getWritableDatabase();
		
		try {
			
			ContentValues cv = new ContentValues();			 
			cv.put("account", account);
			cv.put("token", token);
			cv.put("qt", qt);
			cv.put("info", info);
			cv.put("ext1", ext1);
			cv.put("ext2", ext2);
			cv.put("ext3", ext3);
			cv.put("ext4", ext4);
			cv.put("ext5", ext5);			
			
			// 插入数据
			dB.insert("users", "", cv);			
			
		} catch(Exception e) {
			Logger.error("Plugin.db.UserTokenQTDBHelper", "updateRaw Exception!", e);
			result = false;			
		} 
		
		return result;		
	}

	/**
	 * Removes every row where column key equals keyV; failures are logged and swallowed.
	 */
	private void deleteRow(String key, String keyV) {
		
		SQLiteDatabase dB = getWritableDatabase();
		
		try{
			
			// 删除数据
			dB.delete("users", key + "=?", new String[]{ keyV });
			
		} catch (Exception e) {
			Logger.error("Plugin.db.UserTokenQTDBHelper", "removeUserInfo Exception!", e);
			
		} finally {
			
			SdkInfo.closeDatabase(dB);
		}
	}
	
	/**
	 * Null passes through unchanged, so a missing value is stored or looked up as null rather than
	 * as ciphertext.
	 */
	private String encrypt(String str) {
		
		return null == str ? null : SdkInfo.encrypt(str, "YOUR_ENCRYPTION_KEY");
	}

	private String decrypt(String str) {
		
		return null == str ? null : SdkInfo.decrypt(str, "YOUR_ENCRYPTION_KEY");
	}
	
	/**
	 * The qt is encrypted before matching because stored qt values are encrypted; the account
	 * column comes back exactly as stored.
	 */
	public String getAccountByQt(String qt) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper", "getAccountByQt Entry! qt: ", qt);
		
		String acc = null;
		synchronized(lock) {
			acc = doQuery("qt", encrypt(qt), "account");
		}
		
		return acc;
	}
	
	public void setTokenByAccount(String acc, String token) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", "updateTokenByAccount Entry! account: ", acc, " token: ", token);
		
		synchronized(lock) {
			
			// qt and info are read as stored, still encrypted, and written back unchanged by the
			// update below.
			String qt = doQuery("account", acc, "qt"); 
			String info = doQuery("account", acc, "info");
			
			// Without a stored qt and info the token is not written at all, so this never creates
			// a row.
			if (TextUtils.isEmpty(qt) || TextUtils.isEmpty(info))
				return;
			
			// Token is encrypted here and the ext columns are reset to empty strings.
			updateRaw(acc, encrypt(token), qt, info, "", "", "", "", "");
		}
	}
	
	public void addUserInfo(String acc, String token, String qt, String info) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper","addUserInfo Entry!"," account = ",acc);
		
		// Encryption happens outside the lock, which keeps the locked section to the database
		// work.
		String encToken = encrypt(token);
		String encQt = encrypt(qt);
		String encInfo = encrypt(info);
		
		synchronized(lock) {
			
			String oldToken = doQuery("account", acc, "token");
			// A non-empty stored token selects an update; a null or empty token, including when no
			// row exists, leads to an insert.
			if(!TextUtils.isEmpty(oldToken)) {
				updateRaw(acc, encToken, encQt, encInfo, "", "", "", "", "");
			} else {
				insertRaw(acc, encToken, encQt, encInfo, "", "", "", "", "");
			}
		}
	}
	
	public String getQtByAccount(String acc) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper", "getQtByAccount Entry! acc: " + acc);
		
		// Accounts that LoginMessages reports as excluded always get null, without touching the
		// database.
		if(LoginMessages.isExcludedAccount(context, acc)) {
			return null;
		}
		
		String qt = null;
		synchronized(lock) {
			// decrypt passes null through, so an unknown account yields null.
			qt = decrypt(doQuery("account", acc, "qt"));
		}
		
		return qt;
	}
	
	public void setQtByAccount(String acc, String qt) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", "updateTokenByAccount Entry! account: ", acc, " qt: ", qt);
		
		synchronized(lock) {
			
			String token = doQuery("account", acc, "token");
			String info = doQuery("account", acc, "info");
			
			// Missing token or info is replaced with an empty string, so the update writes ""
			// rather than null for them; only qt is re-encrypted.
			updateRaw(acc, (null == token) ? "" : token, encrypt(qt), (null == info) ? "" : info, "", "", "", "", "");
		}
	}

	public void removeUserInfo(String acc) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper", "removeUserInfo Entry! acc: " + acc);
		
		synchronized(lock) {
			deleteRow("account", acc);
		}		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[]{"onCreate Entry!"});
		// Clears any existing users table before defining the nine-column schema; no column
		// carries a key or uniqueness constraint.
		db.execSQL("DROP TABLE IF EXISTS users");
		db.execSQL("CREATE TABLE users(account TEXT, token TEXT, qt TEXT, info TEXT, " +
				"ext1 TEXT, ext2 TEXT, ext3 TEXT, ext4 TEXT, ext5 TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing.
	}
}
