/*
 * Keeps the last QT login account, in its DigestUtils.encode form, as a small JSON file {"p": ...}
 * in a hidden folder on external storage. When the card is not mounted or the write fails, the
 * value goes to the plugin preference "qt_login_account" instead. A static field caches the value
 * for the process, and saveQtAccount updates it. readQtAccount reads the cache first, then the
 * file, then the preference. isQtAccount encodes a candidate account and compares it with that
 * stored value.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.CharBuffer;

import org.json.JSONObject;

public class SDCardCfgMgr {
	private static final String TAG = "SDCardCfgMgr";

	/**
	 * Holds the encoded account as last saved or read; while it is null or empty, each read goes
	 * back to storage.
	 */
	private static String cachedQtAccount = null;

	// 读取上次登陆的qt帐号
	public static String readQtAccount(Context context) {
		Logger.debug(TAG, "get QT account entry");
		String qtAccount = null;

		if (!TextUtils.isEmpty(cachedQtAccount)) {
			Logger.debug(TAG, "get qt account from cache: " + cachedQtAccount);
			qtAccount = cachedQtAccount;
		} else {
			FileReader reader = null;

			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 存在SDcard
					String configPath = Environment.getExternalStorageDirectory() + "/" + ".360gamecentersdk" + "/"
							+ "config";
					File cfgFile = new File(configPath);
					if (cfgFile.exists()) {
						// 文件存在，则读取
						long fileLen = cfgFile.length();
						Logger.debug(TAG, "file len: " + Long.toString(fileLen));
						// Files over 50 bytes are skipped and the preference is used instead. The
						// buffer is sized from the byte length, which equals the char count for
						// ASCII JSON.
						if (fileLen <= 50) {
							reader = new FileReader(cfgFile);
							CharBuffer buffer = CharBuffer.allocate((int) cfgFile.length());
							reader.read(buffer);
							String json = new String(buffer.array());
							JSONObject obj = new JSONObject(json);
							// A missing "p" key gives "", which also leads to the preference
							// fallback below.
							qtAccount = obj.optString("p", "");
							Logger.debug(TAG, "read qt account: " + qtAccount);
						} else {
							Logger.debug(TAG, "file too long!");
						}
					} else {
						Logger.debug(TAG, "qt account not exist in sdcard");
					}
				}
			} catch (Exception e) {
				Logger.error(TAG, "", e);
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
				}
			}

			// The preference is also used when the card is unmounted, the file is missing or too
			// long, or the JSON failed to parse.
			if (TextUtils.isEmpty(qtAccount)) {
				qtAccount = PreferenceStore.getPluginString(context, "qt_login_account");
				Logger.debug(TAG, "get from sdcard read preference: " + qtAccount);
			}

			// Whatever was found is cached, but since the cache check tests for emptiness, an
			// empty result is looked up again on the next call.
			cachedQtAccount = qtAccount;
		}
		return qtAccount;
	}

	/**
	 * A null or empty account is stored as given, without encoding. The preference is written only
	 * when the file write did not complete, and the cache is updated in either case.
	 */
	public static void saveQtAccount(Context context, String account) {
		Logger.debug(TAG, "saveQTLoginAccount Entry account : " + account);
		String encodedAccount = account;
		if (!TextUtils.isEmpty(account)) {
			encodedAccount = DigestUtils.encode(account);
			Logger.debug(TAG, "encode: " + encodedAccount);
		}

		boolean hasWrite = false;

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 存在SDcard
				String configDir = Environment.getExternalStorageDirectory() + "/.360gamecentersdk";
				File configDirFile = new File(configDir);
				if (!configDirFile.exists() || configDirFile.isFile()) {
					configDirFile.mkdirs();
				}

				String cfgFilePath = configDir + "/" + "config";
				File cfgFile = new File(cfgFilePath);

				// The old file is deleted and a new one created, so the exists check below
				// confirms the create before the JSON is written with append off.
				if (cfgFile.exists()) {
					cfgFile.delete();
					// cfgFile存在则删除，然后再创建
				}
				cfgFile.createNewFile();
				if (cfgFile.exists()) {
					JSONObject param = new JSONObject();
					param.put("p", encodedAccount);
					FileOutputStream fos = new FileOutputStream(cfgFile, false);
					fos.write(param.toString().getBytes());
					fos.close();
					hasWrite = true;
					Logger.debug(TAG, "save qt account in sdcard ok!");
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "", e);
		}

		// Any exception in the file path leaves hasWrite false, so that failure also routes the
		// value to the preference.
		if (!hasWrite) {
			Logger.debug(TAG, "save qt account in sdcard failed, save at preference!");
			PreferenceStore.setPluginString(context, "qt_login_account", encodedAccount);
		}
		cachedQtAccount = encodedAccount;
	}

	/**
	 * Returns the hidden SDK folder path on external storage, or null when it is not mounted; the
	 * folder is not created here.
	 */
	public static String getUserCacheFolder(Context context) {
		Logger.debug(TAG, "getUserCacheFolder Entry!");
		String folder = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 存在SDcard
				folder = Environment.getExternalStorageDirectory() + "/.360gamecentersdk";
			}
		} catch (Exception e) {
			Logger.error(TAG, "getUserCacheFolder exception", e);
		}
		return folder;
	}

	/**
	 * Same as getUserCacheFolder with the app's package name added as a subfolder.
	 */
	public static String getPackageCacheFolder(Context context) {
		Logger.debug(TAG, "getUserCacheFolder Entry!");
		String folder = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				folder = Environment.getExternalStorageDirectory() + "/.360gamecentersdk" + File.separator
						+ context.getPackageName();
			}
		} catch (Exception e) {
			Logger.error(TAG, "getUserCacheFolder exception", e);
		}
		return folder;
	}

	/**
	 * Uses the same encoding as saveQtAccount and compares ignoring case. Returns false for an
	 * empty account or when nothing is stored.
	 */
	public static boolean isQtAccount(Context context, String account) {
		if (!TextUtils.isEmpty(account)) {
			String encoded = DigestUtils.encode(account);
			String qtAccount = SDCardCfgMgr.readQtAccount(context);
			if (!TextUtils.isEmpty(qtAccount)) {
				return encoded.equalsIgnoreCase(qtAccount);
			}
		}
		return false;
	}

}
