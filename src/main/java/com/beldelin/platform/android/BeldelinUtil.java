/*
 * Gathers the static helpers an Android SDK layer relies on: Base64 and Java-serialization
 * conversion, DES and RSA encryption and signing, URL query and multipart encoding, HTTP requests,
 * file, zip and bitmap handling, and device, package and network lookups. Two identity paths build
 * on shared storage. getAutoId and getDeviceUuid keep IDs in the "beldelin_sdk" SharedPreferences,
 * and getAutoId also mirrors its ID into files under external storage through saveData and
 * readData, DES-encrypted with a device-derived key. openUrl drives the request path, using
 * encodeUrl for GET queries, encodePostBody plus raw byte parts for POST, and readStreamToString
 * for the reply. Logging from all of these goes through logd, which the two static flags route to
 * logcat, to a file via logf, or nowhere.
 */
package com.beldelin.platform.android;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.common.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class BeldelinUtil {
	/**
	 * Package-visible switch read by logd on every call; when true, messages go to logcat. It
	 * starts off, so nothing reaches logcat until another class sets it.
	 */
	static boolean debugEnabled = false;
	/**
	 * Independent of debugEnabled; when true, each logd message is also appended to the
	 * external-storage log file through logf.
	 */
	static boolean logToFileEnabled = false;
	static String tagPrefix = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC49DMmW7VVuOsmf/cLgRBYHNXoUJJVu8mVVdQOOM1wPvkjgGOrbnRJeIwdw+lCmptwumpfv0YsrVJ3rn3xA/9tlljxYVHtG+lUCGtpKYmLSUsAY1vE7dd9ltdHpUFRl8uolgIz4jdEwZ7pUiBG4rhdeqfzL4xI0wAisiGlWl4/ZwIDAQAB";

	/**
	 * A null input makes base64Decode return null, and the length access then throws. The catch
	 * turns that, like undecodable image bytes, into a null result.
	 */
	public static Bitmap Str2Img(String strImg) {
		Bitmap bitmap = null;
		try {
			byte[] bytes = base64Decode(strImg);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	/**
	 * Crops only when width and height are both positive, cutting the x, y, width, height region
	 * with the optional matrix m and the filter flag. Otherwise the full decoded bitmap is
	 * returned. Any failure, including a region outside the source bounds, yields null.
	 */
	public static Bitmap Str2ImgCrop(String strImg, int x, int y, int width,
			int height, Matrix m, boolean filter) {
		Bitmap bitmap = null;
		try {
			byte[] bytes = base64Decode(strImg);
			Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			Bitmap temp=null;
			if(width>0 && height >0 && null!=decoded){
				temp=Bitmap.createBitmap(decoded, x, y, width, height, m, filter);
			}else{
				temp=decoded;
			}
			bitmap=temp;
			// Bitmap.createBitmap may return the source itself when nothing changes. The decoded
			// bitmap is therefore recycled only when a distinct one was produced, since recycling
			// the returned bitmap would hand the caller an unusable image.
			if(decoded!=null&&!decoded.equals(temp)&&(!decoded.isRecycled()))decoded.recycle();
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Joins lines with no separator, so "a\nb" comes back as "ab", and closes the stream when
	 * done. A null stream gives an empty string, which openUrl relies on when there is no error
	 * stream.
	 */
	static String readStreamToString(InputStream in) throws IOException {
		if (in != null) {
			StringBuilder b = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in),1024);
			String line = reader.readLine();
			while (line != null) {
				b.append(line);
				line = reader.readLine();
			}
			in.close();
			return b.toString();
		}
		return "";
	}

	/**
	 * Null passes through as null instead of reaching the Base64 codec; base64Encode does the same
	 * for encoding.
	 */
	public static byte[] base64Decode(String str) {
		if (str == null) {
			return null;
		} else {
			return Base64.decode(str);
		}
	}

	public static String base64Encode(byte[] value) {
		if (value == null) {
			return null;
		} else {
			return Base64.encode(value);
		}
	}

	/**
	 * Reverses object2Base64 by decoding Base64 and then applying Java deserialization. Any
	 * failure, including null or non-serialized input, is logged and returns null, so a null
	 * result cannot be told apart from a stored null.
	 */
	public static Object base64toOjbect(String _base64) {
		Object obj = null;
		try {
			byte[] temp = base64Decode(_base64);
			ByteArrayInputStream bInput = new ByteArrayInputStream(temp);
			ObjectInputStream oInput = new ObjectInputStream(bInput);
			obj = oInput.readObject();
		} catch (Exception e) {
			logd("base64 to Ojbect error:", e.getMessage());
		}
		return obj;
	}

	/**
	 * True when there is an active network that the platform marks available. Unlike
	 * isNetworkAvailable, it does not require the connection to be established.
	 */
	public static boolean checkNetwork(Activity activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null)
				return false;
			return info.isAvailable();
		}
	}

	/**
	 * Splits on '&' and keeps only pairs that split into exactly two parts on '='. In
	 * "a=1&b=&c=2=3" only a survives: "b=" yields one part and "c=2=3" yields three. Keys and
	 * values are URL-decoded, later duplicates overwrite earlier ones, and null input gives an
	 * empty Bundle.
	 */
	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				if (v.length == 2)
					params.putString(URLDecoder.decode(v[0]),
							URLDecoder.decode(v[1]));
			}
			return params;
		}
		return params;
	}

	/**
	 * Inverse of encrypt: Base64-decodes value, then DES-decrypts it with key. The result is an
	 * empty string when value or key is empty, when the key is under the 8 characters DESKeySpec
	 * needs, or when decryption fails. The plaintext bytes are read in the platform default
	 * charset.
	 */
	public static String decrypt(String value, String key) {
		String resultDecrypt = "";
		if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)
				&& key.length() >= 8) {
			try {
				resultDecrypt = new String(desDecrypt(base64Decode(value), key));
			} catch (Exception e) {
				resultDecrypt = "";
			}
		}
		return resultDecrypt;
	}

	// 公钥解密
	public static String decryptByPublic(String _encryptedData,
			String _public_key_str) {
		// Decrypts Base64 RSA ciphertext with a public key, the counterpart of data encrypted with
		// the matching private key. The input is cut into 128-byte blocks, each decrypted
		// separately and appended, so 256 bytes form two blocks; this size matches a 1024-bit key.
		// Output is read as UTF-8. On any failure the input string is returned unchanged.
		try {
			PublicKey publicKey = getPublicKeyFromX509("RSA", _public_key_str);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			InputStream ins = new ByteArrayInputStream(
					base64Decode(_encryptedData));
			ByteArrayOutputStream writer = new ByteArrayOutputStream();
			// rsa解密的字节大小最多是128，将需要解密的内容，按128位拆开解密
			byte[] buf = new byte[128];
			int bufl;
			while ((bufl = ins.read(buf)) != -1) {
				byte[] block = null;
				// A full read reuses buf directly; a short final read is copied into an exactly
				// sized array so doFinal sees only the real bytes.
				if (buf.length == bufl) {
					block = buf;
				} else {
					block = new byte[bufl];
					for (int i = 0; i < bufl; i++) {
						block[i] = buf[i];
					}
				}
				writer.write(cipher.doFinal(block));
			}
			return new String(writer.toByteArray(), "utf-8");
		} catch (Exception e) {
			return _encryptedData;
		}
	}

	/**
	 * Deletes depth-first, children before the directory itself. If any child cannot be deleted,
	 * the loop stops, the directory stays non-empty, and the final delete returns false.
	 */
	public static boolean delete(File file) {
		if (file.isDirectory()) {
			File[] subFile = file.listFiles();
			for (int i = 0; i < subFile.length; i++) {
				if (!delete(subFile[i])) {
					break;
				}
			}
		}
		return file.delete();
	}

	/**
	 * DESKeySpec uses only the first 8 bytes of key.getBytes(). Keys sharing those 8 bytes
	 * therefore act alike, and shorter keys throw InvalidKeyException. Plain "DES" leaves mode and
	 * padding to the provider default, which desEncrypt shares.
	 */
	public static byte[] desDecrypt(byte[] data, String key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		return cipher.doFinal(data);
	}

	/**
	 * Same key derivation and transformation as desDecrypt, in encrypt mode.
	 */
	public static byte[] desEncrypt(byte[] data, String key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cipher.doFinal(data);
	}

	/**
	 * Rounds half up by adding 0.5 before the int cast. For example, 11 dp at density 1.5 gives
	 * 16.5 + 0.5 = 17.0, so 17 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Verifies a Base64 SHA1withRSA signature over the UTF-8 bytes of data using an X.509 Base64
	 * public key, and pairs with signByPrivate. Any failure, such as a malformed key or signature,
	 * is logged and reported as false, the same as a mismatch.
	 */
	public static boolean doCheckByPublic(String data, String sign,
			String publicKey) {
		boolean isCheck = false;
		try {
			String plain_text = data;
			PublicKey mPublicKey = getPublicKeyFromX509("RSA", publicKey);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(mPublicKey);
			signature.update(plain_text.getBytes("utf-8"));
			isCheck = signature.verify(base64Decode(sign));
		} catch (Exception e) {
			logd("BeldelinUtil", e.getMessage());
		}
		return isCheck;
	}

	/**
	 * 下载文件
	 */
	public static void downloadFile(String urlPath, String downloadDir,
			int connectTimeout, int readTimeout) throws IOException {
		// 下载函数
		URL url = new URL(urlPath);

		// 打开连接
		URLConnection con = url.openConnection();
		// 设置请求的超时时间
		con.setConnectTimeout(connectTimeout);
		// downloadDir is used as the destination file path, not a directory. An existing file
		// there is deleted, missing parent directories are created, and the body is copied in 4 KB
		// chunks. Timeouts are in milliseconds, and IO errors propagate to the caller.
		con.setReadTimeout(readTimeout);
		// 输入流
		con.connect();
		InputStream is = con.getInputStream();

		// 输出的文件流
		File dir = new File(downloadDir);
		if (dir.exists()) {
			dir.delete();
		}
		File file = dir.getParentFile();
		if (!file.exists()) {
			// 创建文件夹
			file.mkdirs();
		}

		dir.createNewFile();
		FileOutputStream os = new FileOutputStream(dir);
		// 开始读取
		int len = 0;
		byte[] bs = new byte[4 * 1024];
		while ((len = is.read(bs)) != -1) {
			os.write(bs, 0, len);
		}
		// 完毕，关闭所有链接
		os.flush();
		os.close();
		is.close();
	}

	/**
	 * Only String values become form fields; byte[] values are written separately by openUrl. Each
	 * part is its header, a blank line, the value, then CRLF, --boundary and CRLF, so the caller
	 * must write the opening boundary. Null parameters yield an empty string.
	 */
	public static String encodePostBody(Bundle parameters, String boundary) {
		if (parameters == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			if (parameter instanceof String) {
				String value = (String) parameter;
				sb.append("Content-Disposition: form-data; name=\"" + key
						+ "\"" + "\r\n\r\n" + value);
				sb.append("\r\n" + "--" + boundary + "\r\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Joins String values as URL-encoded key=value pairs in keySet order, skipping other types.
	 * For example, {q: "a b", n: "1"} gives q=a+b&n=1 in some order. The first flag keeps a
	 * leading '&' out even when early keys are skipped.
	 */
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null)
			return "";
		boolean first = true;
		StringBuilder sb = new StringBuilder();
		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			if (parameter instanceof String) {
				if (first)
					first = false;
				else
					sb.append("&");
				String value = (String) parameter;
				sb.append(URLEncoder.encode(key)).append("=")
						.append(URLEncoder.encode(value));
			}
		}
		return sb.toString();
	}

	/**
	 * Counterpart of decrypt: DES-encrypts the default-charset bytes of value and Base64-encodes
	 * the result. An empty value, an empty key, a key under 8 characters, or any cipher failure
	 * all give an empty string.
	 */
	public static String encrypt(String value, String key) {
		try {
			String resultDecrypt;
			if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)
					&& key.length() >= 8) {
				resultDecrypt = base64Encode(desEncrypt(value.getBytes(), key));
				return resultDecrypt;
			} else {
				resultDecrypt = "";
				return resultDecrypt;
			}
		} catch (Exception e) {
			String resultDecrypt = "";
			return resultDecrypt;
		}
	}

	// 公钥加密
	public static String encryptByPublic(String content, String publicKey) {
		// Uses a single doFinal with PKCS#1 v1.5 padding, so content must fit in one block: at
		// most the key size in bytes minus 11, which is 117 bytes for a 1024-bit key. Longer
		// content throws and returns an empty string. Newlines are stripped from the Base64 output
		// to keep it on one line.
		try {
			PublicKey pubkey = getPublicKeyFromX509("RSA", publicKey);
			Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cp.init(Cipher.ENCRYPT_MODE, pubkey);
			byte[] b = cp.doFinal(content.getBytes("UTF-8"));
			return new String(base64Encode(b)).replaceAll("\n", "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Falls back to the platform default app icon resource when the package lookup fails.
	 */
	public static int getApplicationIcon(Context currentContext) {
		int iconRes = android.R.drawable.sym_def_app_icon;
		try {
			PackageManager localPackageManager = currentContext
					.getPackageManager();
			PackageInfo localPackageInfo = localPackageManager.getPackageInfo(
					currentContext.getPackageName(), 0);
			iconRes = localPackageInfo.applicationInfo.icon;
		} catch (NameNotFoundException localNameNotFoundException) {
		}
		return iconRes;
	}

	/**
	 * Empty string when the package lookup fails.
	 */
	public static String getApplicationName(Context currentContext) {
		String str = "";
		try {
			PackageManager localPackageManager = currentContext
					.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager
					.getApplicationInfo(currentContext.getPackageName(), 0);
			str = (String) localPackageManager
					.getApplicationLabel(localApplicationInfo);
		} catch (NameNotFoundException localNameNotFoundException) {
		}
		return str;
	}

	/**
	 * Empty string when the package lookup fails.
	 */
	public static String getApplicationVersion(Context currentContext) {
		String str = "";
		try {
			// 用来管理手机的APK
			PackageManager pm = currentContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(currentContext.getPackageName(), 0);
			str = info.versionName;
		} catch (NameNotFoundException localNameNotFoundException) {
		}
		return str;
	}

	/**
	 * Zero when the package lookup fails.
	 */
	public static int getApplicationVersionCode(Context currentContext) {
		int versionCode = 0;
		try {
			// 用来管理手机的APK
			PackageManager pm = currentContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(currentContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException localNameNotFoundException) {
		}
		return versionCode;
	}

	/**
	 * Returns a persistent install ID kept in three places: the auto_id preference, and two
	 * external files named kl_auid_ plus the location and kl_auid_ plus the product id. The file
	 * copies are DES-encrypted with a device-derived key. Precedence, lowest to highest, is the
	 * preference, then the location file (ignored for product id "4030"), then the product file.
	 * When none is found, the new ID is md5 of a random UUID, or of a name-based UUID from the
	 * Android ID for product ids "800" and "4028". synchronized keeps concurrent callers from
	 * generating different IDs.
	 */
	public synchronized static String getAutoId(Context context) {
		String uuid = null;
		String locationUuid = "";
		String productUuid = "";
		// md5 gives 32 hex characters, which passes the 8-character key check in encrypt and
		// decrypt; DES uses only the first 8.
		String temp = md5(Build.BOARD + Build.MANUFACTURER + Build.PRODUCT);
		SharedPreferences sp = context.getSharedPreferences("beldelin_sdk", Context.MODE_PRIVATE);
		String auto_id = sp.getString("auto_id", null);
		try {
			String render = "kl_auid_" + Beldelin.getLocation();
			String data = BeldelinUtil.readData(render);
			if (!TextUtils.isEmpty(data))
				locationUuid = BeldelinUtil.decrypt(data, temp);
			// The location copy is used only when it decrypts to a non-empty value and the product
			// id is not "4030". Otherwise the preference value, possibly null, is the candidate.
			if (TextUtils.isEmpty(locationUuid) || "4030".equals(Beldelin.getProductId())) {
				uuid = auto_id;
			} else {
				uuid = locationUuid;
			}
		} catch (Exception e) {
			logd("BeldelinUtil", "getAutoId error:" + e.getMessage());
			uuid = auto_id;
		}
		try {
			String render = "kl_auid_" + Beldelin.getProductId();
			String data = BeldelinUtil.readData(render);
			if (!TextUtils.isEmpty(data)) {
				productUuid = BeldelinUtil.decrypt(data, temp);
			} else {
				productUuid = "";
			}
			// A non-empty product-file ID overrides everything chosen above.
			if (!TextUtils.isEmpty(productUuid)) {
				uuid = productUuid;
			}
		} catch (Exception e) {
			logd("BeldelinUtil", "getAutoId error:" + e.getMessage());
		}
		if (TextUtils.isEmpty(uuid)) {
			UUID autoUuid = UUID.randomUUID();
			if ("800".equals(Beldelin.getProductId())||"4028".equals(Beldelin.getProductId())) {
				String deviceId = getLocalAndroidId(context);
				try {
					// A null or empty Android ID skips this branch and keeps the random UUID.
					if (!TextUtils.isEmpty(deviceId) && !"".equals(deviceId)) {
						autoUuid = UUID.nameUUIDFromBytes(deviceId
								.getBytes("utf8"));
					}
				} catch (Exception e) {
					autoUuid = UUID.randomUUID();
				}
			}
			// Hashing the UUID string gives the new ID md5's 32-character lowercase hex form,
			// without dashes.
			uuid = md5(autoUuid.toString());
		}
		if(!TextUtils.isEmpty(uuid))
		{
	    	try {
	    		// Write-back only fills gaps. A file is written only when its copy read back empty
	    		// (missing, unreadable or undecryptable), and the preference only when it had no
	    		// value. Copies that decrypt to a different ID are left as they are.
	    		String result = BeldelinUtil.encrypt(uuid,temp);
	    		if(TextUtils.isEmpty(productUuid))
	    		{
		    		String render = "kl_auid_" + Beldelin.getProductId();
	    			saveData(context, render, result);
	    		}
	    		if(TextUtils.isEmpty(locationUuid)){
		    		String render = "kl_auid_" + Beldelin.getLocation();
		    		saveData(context, render, result);
	    		}
	    	}catch(Exception e){
	    		logd("BeldelinUtil","saveAutoId error:"+e.getMessage());
	    	}
			if (TextUtils.isEmpty(auto_id)) sp.edit().putString("auto_id", uuid).commit();
		}
		return uuid;
	}

	/**
	 * Only builds a File object for fileName in the app's external cache directory; nothing is
	 * created on disk. Below API level 8 it composes the Android/data/<package>/cache path by hand
	 * under external storage. A null context gives null.
	 */
	public static File getCacheFile(Context context, String fileName) {
		File file = null;
		if (context != null) {
			if (Build.VERSION.SDK_INT >= 8) {
				String path = context.getExternalCacheDir().getPath() + File.separator
						+ fileName;
				file = new File(path);
			} else {
				String dir = "/Android/data/" + context.getPackageName()
						+ "/cache/" + fileName;
				String path = Environment.getExternalStorageDirectory().getPath()
						+ dir;
				file = new File(path);
			}
		}
		return file;
	}

	/**
	 * Returns the UUID cached in the "device_id" preference; a missing, empty or fifteen-zero
	 * value triggers regeneration. A name-based UUID comes from the Android ID when non-empty,
	 * otherwise from the phone device ID when READ_PHONE_STATE is declared and the ID is usable.
	 * If neither works, a random UUID is used. A null Android ID throws inside the try and also
	 * ends in a random UUID. The result is stored before returning.
	 */
	public static String getDeviceUuid(Context context) {
		UUID uuid = null;
		SharedPreferences sp = context.getSharedPreferences("beldelin_sdk", Context.MODE_PRIVATE);
		String device_id = sp.getString("device_id", null);
		if (device_id == null || "".equals(device_id) || "000000000000000".equals(device_id)) {
			String deviceId = getLocalAndroidId(context);
			try {
				if (!"".equals(deviceId))
					uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
				else if (hasPermiss(context, Manifest.permission.READ_PHONE_STATE)) {
					deviceId = getLocalDeviceId(context);
					if (!TextUtils.isEmpty(deviceId)&&!"000000000000000".equals(deviceId)&&!"".equals(deviceId)) uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
					else // 如果还不能获取到，使用自定义的UUID
					uuid = UUID.randomUUID();
				}
			} catch (Exception e) {
				uuid = UUID.randomUUID();
			}
			if (uuid == null) // 没有读取手机状态的权限时，同样使用自定义的UUID
				uuid = UUID.randomUUID();
			sp.edit().putString("device_id", uuid.toString()).commit();
		} else {
			// The stored value must be UUID text as written above. fromString throws
			// IllegalArgumentException otherwise, and this branch has no catch.
			uuid = UUID.fromString(device_id);
		}

		if (uuid != null)
			return uuid.toString();
		else
			return "";
	}

	/**
	 * Class.forName throws when the Play services advertising-ID class is absent, so that case
	 * lands in the catch and returns an empty string. Otherwise the call is delegated through
	 * reflection to the static getId(Context) of a bridge class in this SDK. Because the method is
	 * static, invoke ignores the receiver.
	 */
	public static String getGoogleAdvertisingId(Context context){
		try{
			Class cls = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			if(cls!=null){
				cls = Class.forName("com.beldelin.platform.android.google.GoogleAdvertisingApi");
				Method getId = cls.getDeclaredMethod("getId",Context.class);
				return (String) getId.invoke(cls, context);
			}else{
				return "";
			}
		}catch(Exception e){
			logd("BeldelinUtil","google-play-services_lib not available");
			return "";
		}
	}

	/**
	 * Tries three sources in turn, moving on whenever the previous one gave null or empty. The
	 * first is the standard TelephonyManager call. The second is a reflective
	 * getSubscriberIdGemini(1). The third is the subscriber ID of the service named by
	 * PhoneFactory.getServiceName("phone", 1). If the first call throws, null is returned at once.
	 * Failures in the later two are swallowed, and null results when all fail.
	 */
	public static String getImsi(Context paramContext) {
		String str = null;
		TelephonyManager mTelephonyManager;
		Class[] paramTypes = { int.class };
		Object[] paramValues = { 1 };
		try {
			mTelephonyManager = (TelephonyManager) paramContext
					.getSystemService("phone");
			str = mTelephonyManager.getSubscriberId();
		} catch (Exception localException1) {
			return str;
		}
		if (str == null || "".equals(str)) {
			str = null;
			// 双卡机型的第二张卡
			try {
				Method m = mTelephonyManager.getClass().getDeclaredMethod(
						"getSubscriberIdGemini", paramTypes);
				m.setAccessible(true);
				str = (String) m.invoke(mTelephonyManager, paramValues);
			} catch (Exception localException2) {
			}
		}
		if (str == null || "".equals(str)) {
			str = null;
			try {
				Class localClass2 = Class
						.forName("com.android.internal.telephony.PhoneFactory");
				Class[] paramTypes2 = { String.class, int.class };
				Method m = localClass2.getMethod("getServiceName", paramTypes2);
				Object[] paramValues2 = { "phone", Integer.valueOf(1) };
				String phoneName = (String) m.invoke(localClass2, paramValues2);
				str = ((TelephonyManager) paramContext
						.getSystemService(phoneName)).getSubscriberId();
			} catch (Exception localException3) {
			}
		}
		return str;
	}

	/**
	 * Targets the first launcher activity resolved for this package.
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
	 * one.
	 */
	public static Intent getLauncherIntent(Context context) {
	    final PackageManager packageManager = context.getPackageManager();

	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    intent.setPackage(context.getPackageName());
	    ResolveInfo resolveinfo = packageManager.queryIntentActivities(intent, 0).iterator().next();
	    if (resolveinfo != null) {
	        String packageName = resolveinfo.activityInfo.packageName;
	        String className = resolveinfo.activityInfo.name;
	        ComponentName componentName = new ComponentName(packageName, className);
	        intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        intent.setComponent(componentName);
	        return intent;
	    }
	    return null;
	}
	
	public static String getLocalAndroidId(Context context)
    {
	    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
	
	// 得到本机设备ID
	public static String getLocalDeviceId(Context context) {
		// Checks only the manifest declaration through hasPermiss, not a runtime grant. Returns an
		// empty string when the permission is not declared.
		if(hasPermiss(context,Manifest.permission.READ_PHONE_STATE))
		{
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
		}else{
			return "";
		}
	}

	// 得到本机wifi地址
	public static String getLocalMacAddress(Context context) {
		// Same manifest-only gate as getLocalDeviceId, here on ACCESS_WIFI_STATE.
		if(hasPermiss(context,Manifest.permission.ACCESS_WIFI_STATE))
		{
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();

			return info.getMacAddress();
		}else{
			return "";
		}
	}

	/**
	 * Empty string when no network is active.
	 */
	public static String getLocalNetwordTypeName(Context context) {
		ConnectivityManager localConn=(ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkSettingState = localConn
				.getActiveNetworkInfo();

		return networkSettingState != null ? networkSettingState.getTypeName() : "";

	}

	// 得到SIM卡运营商
	public static String getLocalSimOperator(Context context) {
		// Same manifest-only gate on READ_PHONE_STATE; returns the operator code string from
		// TelephonyManager.
		if(hasPermiss(context,Manifest.permission.READ_PHONE_STATE))
		{
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			return telephonyManager.getSimOperator();
		}else{
			return "";
		}
	}

	/**
	 * Loads the first launcher activity of this package by class name. Returns null when there is
	 * none or the class cannot be loaded.
	 */
	public static Class<?> getMainClass(Context context) {
		final PackageManager packageManager = context.getPackageManager();

	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    intent.setPackage(context.getPackageName());
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
	    for(int i=0;i<list.size();i++){
	    	String packageName = list.get(i).activityInfo.packageName;
	    	if(packageName.equals(context.getPackageName())){
	    		Class<?> cls = null;
	    		try {
					cls = Class.forName(list.get(i).activityInfo.name);
				} catch (ClassNotFoundException e) {}
				return cls;
	    	}	
	    }
	    return null;
	}

	/**
	 * String.valueOf converts any meta-data type, so an integer 5 comes back as "5" and a boolean
	 * as "true". Null when the key is absent or the lookup fails.
	 */
	public static String getMetadata(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey(key))
				value = String.valueOf(applicationInfo.metaData.get(key));

		} catch (PackageManager.NameNotFoundException e) {
		}
		return value;
	}

	/**
	 * Matches this process's pid against the running-process list. Empty string when no entry
	 * matches.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager
				.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
			}
		}
		return processName;
	}

	/**
	 * Base64-decodes an X.509 SubjectPublicKeyInfo key and builds a PublicKey for the given
	 * algorithm. The RSA encrypt, decrypt and verify helpers share it and catch its exceptions.
	 */
	private static PublicKey getPublicKeyFromX509(String algorithm,
			String bysKey) throws NoSuchAlgorithmException,
			NoSuchProviderException, InvalidKeySpecException {
		byte[] decodedKey = base64Decode(bysKey);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		return keyFactory.generatePublic(x509);
	}

	/**
	 * An unknown resource name yields id 0, getString then throws, and the catch returns null.
	 */
	public static String getResourcesString(Context context, String value) {
		String resoucrce;
		try {
			Resources resources = context.getResources();
			int resId = resources.getIdentifier(value, "string", context.getPackageName());
			resoucrce = resources.getString(resId);
		} catch (Exception e) {
			resoucrce = null;
		}
		return resoucrce;
	}

	// 根据SIM卡序列号得到省份代码
	public static String getSimProvince(Context context) {
		// Returns the two characters at indexes 8 and 9 of the SIM serial, so the serial needs at
		// least 10 characters. A shorter or missing serial, or any exception, gives "00".
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simSerialNumber = telephonyManager.getSimSerialNumber();
			if (simSerialNumber != null && simSerialNumber.length() > 9) {
				return simSerialNumber.substring(8, 10);
			}
		} catch (Exception e) {
		}
		return "00";
	}
	/** 返回Sim类型
	 * 0：未知
	 * 1：中国移动
	 * 2：中国联通
	 * 3：电信
	 */
	public static int getSimType(Context context){
		// A null IMSI from getImsi maps to 0.
		return getSimTypeByImsi(getImsi(context));
	}
	/** 根据IMSI返回Sim类型
	 * 0：未知
	 * 1：中国移动
	 * 2：中国联通
	 * 3：电信
	 */
	public static int getSimTypeByImsi(String imsi){
		// Matches five-character prefixes, testing the groups in order. For example,
		// "460021234567890" starts with "46002" and gives 1. A null or unmatched IMSI gives 0.
		if(imsi == null) {
		} else {
			if(imsi.startsWith("46000") ||
				imsi.startsWith("46002") ||
				imsi.startsWith("46007") ||
				imsi.startsWith("46020"))
					return 1;
			if(imsi.startsWith("46001") ||
					imsi.startsWith("46006"))
						return 2;
			if(imsi.startsWith("46003") ||
					imsi.startsWith("46005") ||
					imsi.startsWith("46011"))
						return 3;
		}
		return 0;
	}
	/**
	 * Treats the installed APK as a zip and returns the name of the first entry that starts with
	 * prefix. Returns an empty string when nothing matches or the APK cannot be opened. The
	 * finally block closes the zip on every path, including the early return.
	 */
	public static String getSourceFile(Context context, String prefix) {
		ZipFile zipFile = null;
		try {
			String path = context.getApplicationInfo().sourceDir;
			zipFile = new ZipFile(path);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith(prefix)) {
					return entryName;
				}
			}
		}catch (IOException e) {
		}finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {}
			}
		}
		return "";
	}

	/**
	 * Looks for an exact string match among the permissions this package declares in its manifest;
	 * it does not check a runtime grant. A lookup failure or an empty list gives false.
	 */
	public static boolean hasPermiss(Context context,String permiss){
		try{
			PackageInfo pack = context.getPackageManager()
		            .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = pack.requestedPermissions;
	        if(permissions==null||permissions.length == 0){
	            return false;
	        }
	        for(String p : permissions){
	            if(p.equals(permiss)){
	                return true;
	            }
	        }
		}catch(NameNotFoundException e){}
		return false;
	}

	/**
	 * Stricter than checkNetwork: the active network must be connected and in the CONNECTED state.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Accepts both read-write and read-only mounted storage; readData checks it before reading.
	 */
	public static boolean isRead() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * Finds the process named after this package and reports true unless its importance is exactly
	 * IMPORTANCE_BACKGROUND. False for a null context or when no such process is listed.
	 */
	public static boolean isRunning(Context context) {
		if (context != null) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processInfos = am
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
				}
			}
		}
		return false;
	}

	/**
	 * Requires both the WRITE_EXTERNAL_STORAGE manifest entry and read-write mounted storage.
	 * Read-only media fail here even though isRead accepts them.
	 */
	public static boolean isWrite(Context context) {
		boolean is = hasPermiss(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String state = Environment.getExternalStorageState();
		return is && Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Wraps the values in braces, separated by commas: ["a", 5] gives {"a","5"}. The trailing
	 * comma is overwritten with the closing brace. Types objectToJson does not handle render as
	 * nothing, so [1.5] gives {}, and so does a null or empty list.
	 */
	public static String listToJson(List<?> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		if(list!=null&&list.size()>0){
			for(Object str:list){
				sb.append(objectToJson(str));
				sb.append(",");
			}
			sb.setCharAt(sb.length() - 1, '}');
		}else{
			sb.append("}");
		}
		return sb.toString();
	}

	/**
	 * Drops null and empty messages, then sends the rest to logcat and/or the file according to
	 * the two static flags. With both flags off, it does nothing.
	 */
	public static void logd(String tag, String string) {
		if (string != null && !string.equals("")) {
			if (debugEnabled) {
				Log.d(tag, string);
			}
			if (logToFileEnabled) {
				logf(tag,string);
			}
		}
	}

	/**
	 * Appends one line to a fixed text file at the external storage root: a yyyy-MM-dd HH:mm:ss
	 * timestamp, tab, tag, tab, message. The file is opened and closed on every call, and an IO
	 * failure drops the line silently.
	 */
	public static void logf(String tag, String string) {
		if (string != null && !string.equals("")) {
			String sdPath = Environment.getExternalStorageDirectory()
					.getPath();
			File file = new File(sdPath + File.separator + "kunlunlog.txt");
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			String log = time + "\t" + tag + "\t"
					+ string + "\n";
			try {
				FileWriter fw = new FileWriter(file, true);
				fw.write(log);
				fw.close();
			} catch (IOException e) {
				return;
			}
		}
	}

	// 计算摘要，返回32位小写十六进制字符串
	public static String md5(String s) {
		// Each digest byte is masked to 0..255 and ORed with 0x100 so its hex form always has
		// three digits, and substring(1, 3) keeps the low two. For example, 0x0A gives "10A" then
		// "0A", and -1 gives "1FF" then "FF"; the final toLowerCase undoes the upper-casing. A
		// null input throws inside the try and returns null.
		StringBuffer sb = new StringBuffer(32);
		String ret = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5"); 
			byte[] digest = md.digest(s.getBytes("utf-8"));
			for (int i = 0; i < digest.length; i++) {
				sb.append(Integer.toHexString((0x000000FF & digest[i]) | 0x100).toUpperCase().substring(1, 3));
			}
			ret = sb.toString().toLowerCase();
		} catch (Exception e) {
			return ret;
		}
		return ret;
	}

	/**
	 * Serializes with Java serialization and Base64-encodes the bytes. The object graph must be
	 * Serializable; an IO error is logged.
	 */
	public static String object2Base64(Object _object) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oout = new ObjectOutputStream(buf);
			oout.writeObject(_object);
		} catch (IOException ie) {
			logd("object to Base64 error:", ie.getMessage());
		}
		return base64Encode(buf.toByteArray());
	}

	/**
	 * Quotes String and Integer values, so 7 becomes "7". Null becomes an empty quoted string, and
	 * any other type becomes an empty unquoted string.
	 */
	public static String objectToJson(Object value){
		StringBuilder sb = new StringBuilder();
		if(value==null){
			sb.append("\"\"");
		} else if(value instanceof String||value instanceof Integer){
			sb.append("\"");
			sb.append(value.toString());
			sb.append("\"");
		}
		return sb.toString();
	}
	
	/**
	 * For GET, String params are appended to the URL with '?' or '&', depending on whether a query
	 * already exists. Any other method is sent as a multipart POST: String params become fields
	 * and byte[] params become file parts. The method name is added as a "method" field when
	 * absent, which changes the caller's Bundle. Non-GET calls need non-null params, and Accept
	 * must be non-null; an empty Accept sends no header.
	 */
	public static String openUrl(String url, String method, Bundle params,String Accept)
			throws IOException {
		if (method.equals("GET") && params != null) {
			url = url + (url.contains("?") ? "&" : "?") + encodeUrl(params);
		}

		logd("BeldelinUtil", ":Request:" + method + " URL:>>> " + url
				+ " params:" + params + " >>>END");

		URL _url = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
    	// Appends the SDK tag to the platform's default http.agent string.
    	String userAgent = System.getProperties().getProperty("http.agent");
    	userAgent += " Beldelin Android SDK Version:5.3.4";

    	conn.setRequestProperty("User-Agent", userAgent);
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		if (!Accept.equals(""))
			conn.setRequestProperty("Accept", Accept);

		if (!method.equals("GET")) {
			Bundle dataparams = new Bundle();
			for (String key : params.keySet()) {
				Object parameter = params.get(key);
				if (parameter instanceof byte[]) {
					dataparams.putByteArray(key, (byte[]) parameter);
				}
			}// 组装二进制数据
				// 如果没有method参数添加method
			if (!params.containsKey("method")) {
				params.putString("method", method);
			}
			String boundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
			// 设置请求类型
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();

			OutputStream os = new BufferedOutputStream(conn.getOutputStream());
			// Opening boundary for the first field. encodePostBody closes each field with its own
			// boundary, and the next write adds one more boundary line before the byte parts.
			os.write(("--" + boundary + "" + "\r\n").getBytes());
			os.write(encodePostBody(params, boundary).getBytes());// 写入参数数据
			os.write(("\r\n" + "--" + boundary + "" + "\r\n").getBytes());
			if (!dataparams.isEmpty()) {
				for (String key : dataparams.keySet()) {
					os.write(("Content-Disposition: form-data; filename=\""
							+ key + "\"" + "\r\n").getBytes());
					os.write(("Content-Type: content/unknown" + "\r\n" + "\r\n")
							.getBytes());
					os.write(dataparams.getByteArray(key));
					os.write(("\r\n" + "--" + boundary + "" + "\r\n").getBytes());
				}
			}
			os.flush();
		}

		// getInputStream throws on an HTTP error status, so the body is read from the error stream
		// instead. A null error stream becomes an empty response.
		String response = "";
		try {
			InputStream contentStream = conn.getInputStream();
			response = readStreamToString(contentStream);
		} catch (IOException e) {
			InputStream contentStream = conn.getErrorStream();
			response = readStreamToString(contentStream);
		} catch (Exception e) {
			InputStream contentStream = conn.getErrorStream();
			response = readStreamToString(contentStream);
		}
		logd("BeldelinUtil", ":Response:" + response);
		return response;
	}

	/**
	 * Throws JSONException when content is not a well-formed JSON array.
	 */
	public static JSONArray parseArray(String content) throws JSONException {
		JSONTokener jsonParser = new JSONTokener(content);
		JSONArray jsonArray = new JSONArray(jsonParser);
		return jsonArray;
	}

	/**
	 * Throws JSONException when content is not a well-formed JSON object.
	 */
	public static JSONObject parseJson(String content) throws JSONException {
		JSONTokener jsonParser = new JSONTokener(content);
		JSONObject resultData = new JSONObject(jsonParser);
		return resultData;
	}

	public static Bundle parseUrl(String url) {
		try {
			URL u = new URL(url);
			Bundle b = decodeUrl(u.getQuery());
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	/**
	 * Same half-up rounding as dip2px: 31 px at density 2 gives 15.5 + 0.5 = 16 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Reads from the same beldelin/data directory that saveData writes, decoding in the default
	 * charset. Returns an empty string when storage is unreadable, the file is missing or reading
	 * fails, which is why callers test with TextUtils.isEmpty.
	 */
	public static String readData(String path) {
		String currentPath = java.io.File.separator + "beldelin"
				+ java.io.File.separator + "data" + java.io.File.separator;
		byte[] buffer = null;
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + currentPath + path);
		if (isRead() && file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				byte[] sBuffer = new byte[1024];
				int size = 0;
				ByteArrayOutputStream writer = new ByteArrayOutputStream();
				while ((size = in.read(sBuffer)) != -1) {
					writer.write(sBuffer, 0, size);
				}
				buffer = writer.toByteArray();
				writer.close();
				in.close();
			} catch (IOException e) {
				logd("BeldelinUtil", "读取文件失败:"+file);
			}
		} else {
			logd("BeldelinUtil", "SD卡或文件不存在:"+file);
			buffer = null;
		}
		if (buffer == null)
			return "";
		else
			return new String(buffer);
	}

	/**
	 * Sizes the buffer from available() and fills it with one read, then decodes as UTF-8. Returns
	 * null for a null or missing file, or on error.
	 */
	public static String readFile(File file) {
		String resultString = null;
		if (file != null && file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				int length = in.available();

				byte[] buffer = new byte[length];
				in.read(buffer);
				resultString = new String(buffer, "UTF-8");
				in.close();
			} catch (Exception e) {
				logd("BeldelinUtil", ":readFile:" + e.getMessage());
			}
		}
		return resultString;
	}


	/**
	 * Copies the stream in 1 KB chunks and closes the input stream before returning.
	 */
	static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	/**
	 * Rotates ASCII letters by 13 and keeps their case: 'a' (97) + 13 gives 'n', while 'N'
	 * lowercases to 110 and so takes -13, giving 'A'. For ASCII text, applying it twice restores
	 * the input.
	 */
	public static String rot13(String str) {
		String str13 = "";
		char[] avg;
		try {
			if (str.equals("") || str == null) {
				return "";
			}
			CharArrayWriter caw = new CharArrayWriter();
			avg = str.toCharArray();
			for (char c : avg) {
				int k = 0;
				if (Character.toLowerCase(c) >= 97
						&& Character.toLowerCase(c) <= 109)
					k = 13; // 大于a小于m的加13
				else if (Character.toLowerCase(c) >= 110
						&& Character.toLowerCase(c) <= 122)
					k = -13;// / 大于n小于z的减13
				c += k;
				caw.append(c);
			}
			str13 = caw.toString();

		} catch (Exception e) {
			return "";
		}
		return str13;
	}

	/**
	 * Rotates printable ASCII from '!' to '~' by 47 within that 94-character range: '!' (33)
	 * becomes 'P' (80) and '~' (126) becomes 'O' (79). Other characters, including space, pass
	 * through unchanged. Applying it twice restores the input.
	 */
	public static String rot47(String str) {
		String str47 = "";
		char[] avg;
		try {
			if (str.equals("") || str == null) {
				return "";
			}
			CharArrayWriter caw = new CharArrayWriter();
			avg = str.toCharArray();
			for (char c : avg) {
				int k = 0;
				if (c >= '!' && c <= 'O')
					k = 47; // 33
				else if (c >= 'P' && c <= '~')
					k = -47;// 126
				c += k;
				caw.append(c);
			}
			str47 = caw.toString();

		} catch (Exception e) {
			return "";
		}
		return str47;
	}

	/**
	 * Overwrites the named file under the shared beldelin/data directory, creating the directory
	 * as needed. Without write access it does nothing, and IO failures are only logged, so callers
	 * get no sign of a failed write.
	 */
	public static void saveData(Context context,String path, String value) {
		// 写入
		if (isWrite(context)) {
			String currentPath = java.io.File.separator + "beldelin"
					+ java.io.File.separator + "data" + java.io.File.separator;
			File file = new File(Environment.getExternalStorageDirectory()
					.toString() + currentPath + path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(value.getBytes());
				out.close();
			} catch (IOException e) {
				logd("BeldelinUtil", "写入文件失败:"+file);
			}
		}
	}

	/**
	 * Signs the UTF-8 text with SHA1withRSA using a Base64 PKCS#8 private key and returns a Base64
	 * signature that doCheckByPublic can verify. Any failure is logged and gives null.
	 */
	public static String signByPrivate(String _plain_text, String _private_str) {
		String sign_data = null;
		try {
			byte[] decodedKey = base64Decode(_private_str);
			PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(decodedKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey mPriviteKey = keyFactory.generatePrivate(pkcs8);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(mPriviteKey);
			signature.update(_plain_text.getBytes("utf-8"));
			byte[] signs = signature.sign();
			sign_data = base64Encode(signs);
		} catch (Exception e) {
			logd("BeldelinUtil", e.getMessage());
		}
		return sign_data;
	}

	/**
	 * Creates desDir if needed, then makes directory entries into directories and copies file
	 * entries through a 2 KB buffer, overwriting existing files.
	 */
	public static void unZip(File srcFile, File desDir) throws IOException {

		if (!desDir.exists()) {
			desDir.mkdirs();
		}

		FileInputStream fileIns = new FileInputStream(srcFile);
		ZipInputStream zipIn = new ZipInputStream(
				new BufferedInputStream(fileIns));
		ZipEntry zipEntry = null;
		while ((zipEntry = zipIn.getNextEntry()) != null) {
			// Rejects entries that resolve outside desDir, such as ../x. The canonical target must
			// start with the canonical desDir plus a separator, so a sibling such as desDir-other
			// also fails. Entries extracted before the throw stay on disk.
			if (!new File(desDir, zipEntry.getName()).getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
				throw new IOException("zip entry outside " + desDir + ": " + zipEntry.getName());
			}
			if (zipEntry.isDirectory()) {
				new File(desDir + "/" + zipEntry.getName()).mkdirs();
			} else {
				byte[] buffer = new byte[1024 * 2];
				FileOutputStream fileOut = new FileOutputStream(desDir + "/"
						+ zipEntry.getName());
				BufferedOutputStream bos = new BufferedOutputStream(fileOut,
						buffer.length);
				int len = zipIn.read(buffer);
				while (len > 0) {
					bos.write(buffer, 0, len);
					len = zipIn.read(buffer);
				}
				bos.flush();
				bos.close();
			}
		}
		zipIn.close();
		fileIns.close();
	}
	
	/**
	 * Base64-decodes value and appends one zero byte after the data. It then inflates the zlib
	 * stream byte by byte and decodes the output in the default charset. Empty input or any
	 * failure gives null.
	 */
	public static String unZlib(String value){
		String text = null;
		if(!TextUtils.isEmpty(value)){
			InflaterInputStream in = null;
			ByteArrayOutputStream outputStream = null;
			try {
				byte[] buf = base64Decode(value);	
				byte[] buf2 = new byte[buf.length + 1];
				System.arraycopy(buf, 0, buf2, 0, buf.length);
				buf2[buf.length] = 0;
				ByteArrayInputStream inputStream = new ByteArrayInputStream(buf2);
				in = new InflaterInputStream(inputStream);
				outputStream = new ByteArrayOutputStream();
				int el;
				while(-1!=(el=in.read())){
					outputStream.write(el);
				}
				outputStream.close();
				text = outputStream.toString();
			} catch (Exception e) {}
		}
		return text;
	}

	/**
	 * Creates parent directories and replaces any existing file with the text's default-charset
	 * bytes. Returns the File, or null after logging an IO error.
	 */
	public static File writeFile(String path, String text) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = null;
			out = new FileOutputStream(file);
			out.write(text.getBytes());
			out.close();
			return file;
		} catch (IOException e) {
			logd("BeldelinUtil", ":writeFile:"+e.getMessage());
			return null;
		}
	}

}
