/*
 * A process-wide singleton that maps host names to DomainHost entries. It loads them lazily from
 * an encrypted preference string, or from a built-in default when none is stored. getHostIp uses
 * the entries to pick an IP for a URL's host, and isDnsHijacked uses them to report when the
 * system resolver returns an IP outside that host's list. Both call initRandom and ensureLoaded
 * first. updateHosts fetches a new config with DomainHostConfigUpdateTask no more than once per 24
 * hours and only on wifi, saves it encrypted, and clears loading so the next lookup reparses it.
 * The public methods synchronize on the instance, but the update callback writes loading and
 * preferences outside that lock.
 */
package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.Base64Utils;
import com.qihoo.gamecenter.sdk.common.util.Log2;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.stat.QHStatDo;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class DomainHostManager {
	
	private static DomainHostManager instance = null;
	private Context appContext;

	/**
	 * Host name to DomainHost, filled by parseHostConfig; a reload overwrites hosts it finds but
	 * never removes hosts missing from the new config.
	 */
	private HashMap hostConfigs = new HashMap();
	/**
	 * Host and IP pairs already sent as a stat event; kept only in memory, so each pair is
	 * reported once per process.
	 */
	private HashSet reportedHijacks = new HashSet();
	/**
	 * True once the config has been read, so ensureLoaded skips; the update callback resets it so
	 * the next lookup reparses the saved config.
	 */
	boolean loading = false;

	private Random random = null;

	private DomainHostManager(Context context) {
		// A null context leaves appContext null, and the lookups then return null or false.
		if (context != null) {
			this.appContext = context.getApplicationContext();
		}
	}

	/**
	 * The first caller's context is used; contexts passed later are ignored.
	 */
	public static synchronized DomainHostManager getInstance(Context context) {
		if (instance == null) {
			instance = new DomainHostManager(context);
		}
		return instance;
	}
	
	public synchronized String getHostIp(String url) {
		initRandom();
		ensureLoaded();

		if (appContext == null) {
			return null;
		}

		/**
		 *  1. get host goal
		 *  2. get host's ips
		 *  3. if wifi, skip to 6
		 *  4. get cell type
		 *  5. if cell type exist, return a random ip of this type
		 *  6. else return a random ip of all the list
		 */

		String destHost = getHostFromUrl(url);
		if (TextUtils.isEmpty(destHost)) {
			return null;
		}
		
		if (!hostConfigs.containsKey(destHost)) {
			return null;
		}
		
		DomainHost dh = (DomainHost) hostConfigs.get(destHost);
		if (dh == null) {
			return null;
		}

		String ip = null;
		
		// Network type 1 skips carrier selection; any other value, including unknown ones, tries
		// the carrier slice first.
		if (1 != AppInfo.getNetworkType(appContext)) {
			CarrierType carrier = getCarrierType();
			if (carrier != null) {
				ip = dh.randomIpForCarrier(carrier, random);
			}
		}

		// Falls back to the whole list when there is no ready SIM, the carrier is unrecognised, or
		// its slice is empty.
		if (TextUtils.isEmpty(ip)) {
			ip = dh.randomIp(random);
		}
		
		Log2.debug("DomainHostManager", "host ip is ", ip);
		return ip;
	}
	
	private void saveUpdateTime(long ts) {
		PreferenceUtils.putLongTo(appContext, "host_cfg_update_ts", ts, "qihoo_hosts_cfg");
	}
	
	/**
	 * limit trigger time by 24 hour, and the first update time's trigger time is random
	 */
	public synchronized void updateHosts() {
		initRandom();
		
		long ts = getUpdateTime();
		long ctm = System.currentTimeMillis();
		// Backdates the first timestamp by a random offset under 24 hours. Example: an offset of
		// 30,000,000 ms puts ts about 8.3 hours in the past, so the first fetch becomes due about
		// 15.7 hours later.
		if (ts <= 0) {
			Log2.debug("DomainHostManager", "first update!");
			long ted = Math.abs(random.nextLong()) % 86400000L;
			Log2.debug("DomainHostManager", "init ts interval: ", ted);
			ts = ctm - ted;
			Log2.debug("DomainHostManager", "init ts: ", ts);
			// Saved even when not on wifi, so the random offset is chosen only once.
			saveUpdateTime(ts);
		}

		if (!AppInfo.isWifiConnected(appContext)) {
			return;
		}
		
		Log2.debug("DomainHostManager", "now: ", ctm, " last: ", ts);
		// 86400000 ms is 24 hours.
		if ((ctm - ts) >= 86400000L) {
			//start
			new DomainHostConfigUpdateTask(appContext, new HttpTask.TaskCallback<DomainHostConfig>() {
				
				@Override
				public void onResult(int resultCode, String resultString, DomainHostConfig hostConfig) {

					if (hostConfig != null) {
						if (hostConfig.isSuccess()) {
							String data = hostConfig.getHosts();
							if (!TextUtils.isEmpty(data)) {
								saveConfig(data);
							}
						}
					}
					
					//update save time
					long ctm = System.currentTimeMillis();
					// The time is saved even when the fetch failed or returned nothing, so a
					// failure also waits 24 hours.
					saveUpdateTime(ctm);
					
					// Forces the next getHostIp or isDnsHijacked call to reread the saved config.
					loading = false;
				}
			}).execute();
		}
	}
	
	public synchronized boolean isDnsHijacked(String url) {
		initRandom();
		ensureLoaded();

		if (appContext == null) {
			return false;
		}
		
		/**
		 *  1. get destHost
		 *  2. get host's ips
		 *  3. get destHost's dns ip
		 *  4. if ips contain dns ip, return false.
		 *  5. else return true
		 *  
		 */

		String destHost = getHostFromUrl(url);
		if (TextUtils.isEmpty(destHost)) {
			return false;
		}
		
		// Hosts without a config are never reported as hijacked.
		if (!hostConfigs.containsKey(destHost)) {
			return false;
		}
		
		String dnsIp = AppInfo.getDnsIp(destHost);
		if (TextUtils.isEmpty(dnsIp)) {
			return false;
		}
		
		DomainHost dh = (DomainHost) hostConfigs.get(destHost);
		if (dh.containsIp(dnsIp)) {
			return false;
		}
		
		// The key pairs host and resolved IP, so a different bad IP for the same host is reported
		// again; the method still returns true for repeats.
		String hKey = destHost + "_" + dnsIp;
		boolean reported = markHijackReported(hKey);
		if (reported) {
			HashMap param = new HashMap();
			param.put("domain_name", destHost);
			param.put("dns_ip", dnsIp);
			QHStatDo.event("360sdk_common_domain_name_hijack", param);
		}
		
		return true;
	}
	
	private long getUpdateTime() {
		return PreferenceUtils.getLong4(appContext, "host_cfg_update_ts", 0L, "qihoo_hosts_cfg");
	}
	
	/**
	 * Returns only the host part, without port, or null for an empty or malformed URL.
	 */
	private String getHostFromUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				URL _url = new URL(url);
				String host = _url.getHost();
				return host;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Returns true only the first time a key is seen and records it; empty keys always give false.
	 */
	private boolean markHijackReported(String key) {
		if (!TextUtils.isEmpty(key)) {
			
			boolean isFirst = !reportedHijacks.contains(key);
			
			if (isFirst) {
				reportedHijacks.add(key);
				return true;
			}
		}

		return false;
	}
	
	private void parseHostConfig(JSONObject localCfg) {
		// Each top-level key becomes a DomainHost; an error stops the loop and keeps the entries
		// already added.
		try {
			Iterator<String> it = localCfg.keys();
			while (it.hasNext()) {
				String key = it.next();
				JSONObject value = localCfg.getJSONObject(key);
				DomainHost dh = new DomainHost();
				dh.setDomain(key);
				dh.parseJson(value);
				hostConfigs.put(key, dh);
			}
		} catch (Throwable e) {
			Log2.error("DomainHostManager", "load json error!", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	private void initRandom() {
		if (random == null) {
			Log2.debug("DomainHostManager", "init r b");
			
			// The seed adds the time, this object's identity hash and the last up to six
			// characters of the device id read as an integer. Example: an id ending in 004217 adds
			// 4217. A missing or non-numeric id leaves v at 0.
			int v = 0;
			
			try {
				String deviceId = AppInfo.getDeviceId(appContext);
				int N = Math.min(deviceId.length(), 6);
				String nstr = deviceId.substring(deviceId.length() - N, deviceId.length());
				v = Integer.parseInt(nstr);
			} catch (Exception e) {
				;
			}
			
			random = new Random(System.currentTimeMillis() + System.identityHashCode(this) + v);
			Log2.debug("DomainHostManager", "init r e");
		}
	}
	
	private void ensureLoaded() {
		
		// Reads the config once until loading is cleared; if the read fails, hostConfigs keeps its
		// current entries.
		if (!loading) {
			loading = true;
			Log2.debug("DomainHostManager", "load hosts b");
			JSONObject localCfg = readConfigJson();
			if(null != localCfg) {
				parseHostConfig(localCfg);
			}
			Log2.debug("DomainHostManager", "load hosts e");
		}
	}
	
	/**
	 * Package-private so the update callback can store a fetched config; readConfigString reverses
	 * this with the same key.
	 */
	final void saveConfig(String config) {
		String skey = "CHANGEME";
		config = encryptString(config, skey);
		PreferenceUtils.putStringTo(appContext, "host_cfg", config, "qihoo_hosts_cfg");
	}
	
	private JSONObject readConfigJson() {
		JSONObject jo = null;
		String cfgStr = readConfigString();
		
		try {
			// cfgStr is never empty because of the default, but malformed JSON leaves jo null.
			jo = new JSONObject(cfgStr);
		} catch (Throwable e) {
			Log2.error("DomainHostManager", "", e.getLocalizedMessage());
			e.printStackTrace();
		}
		
		return jo;
	}
	
	private String readConfigString() {
		String skey = "CHANGEME";
		
		String ret = PreferenceUtils.getStringFrom(appContext, "host_cfg", "", "qihoo_hosts_cfg");
		Log2.debug("DomainHostManager", "read from pre: ", ret);
		// A decrypt failure yields "", which sends the read to the default config below.
		if (!TextUtils.isEmpty(ret)) {
			ret = decryptString(ret, skey);
			Log2.debug("DomainHostManager", "decrypt cfg: ", ret);
		}
		
		// Used when nothing is stored or the stored value could not be decrypted.
		if (TextUtils.isEmpty(ret)) {
			ret = "{\"games.example\":{\"u\":[\"203.0.113.1\"],\"t\":[\"203.0.113.2\"],\"o\":[\"203.0.113.2\"],\"m\":[]},\"openapi.example\":{\"u\":[\"203.0.113.3\"],\"t\":[\"203.0.113.4\"],\"o\":[],\"m\":[\"203.0.113.5\"]},\"relation.gamebox.example\":{\"u\":[\"203.0.113.6\"],\"t\":[\"203.0.113.7\"],\"o\":[],\"m\":[\"203.0.113.8\"]},\"api.gamebox.example\":{\"u\":[\"203.0.113.6\"],\"t\":[\"203.0.113.7\"],\"o\":[],\"m\":[\"203.0.113.8\"]},\"daemon.relation.gamebox.example\":{\"u\":[\"203.0.113.9\"],\"t\":[\"203.0.113.10\"],\"o\":[],\"m\":[\"203.0.113.8\"]},\"passport.example\":{\"u\":[],\"t\":[\"203.0.113.11\"],\"o\":[\"203.0.113.12\"],\"m\":[\"203.0.113.13\"]},\"msg.games.example\":{\"u\":[\"203.0.113.14\"],\"t\":[\"203.0.113.15\"],\"o\":[\"203.0.113.15\"],\"m\":[]},\"msdk.mobile.example\":{\"u\":[\"203.0.113.1\"],\"t\":[\"203.0.113.2\"],\"o\":[\"203.0.113.2\"],\"m\":[]}}";
		}
		
		Log2.debug("DomainHostManager", "getConfigString: ", ret);
		return ret;
	}
	
	/**
	 * Output is DES ciphertext in Base64 with flags 0; on failure "" is stored, which reads back
	 * as absent.
	 */
	private String encryptString(String src, String key) {
		String ret = "";
		
		try {
			byte[] d = encryptDes(src.getBytes(), key.getBytes());
			d = Base64Utils.encode(d, 0);
			ret = new String(d);
		} catch (Throwable e) {
			Log2.error("DomainHostManager", "", e);
		}
		
		return ret;
	}
	
	/**
	 * If decryptDes returns null, building the String throws, and the catch returns "".
	 */
	private String decryptString(String src, String key) {
		String ret = "";
		
		try {
			byte[] e = Base64Utils.decode(src.getBytes(), 0);
			byte[] d = decryptDes(e, key.getBytes());
			ret = new String(d);
		} catch (Throwable e) {
			Log2.error("DomainHostManager", "", e);
		}
		
		return ret;
	}
	
	
	private byte[] decryptDes(byte[] data, byte[] key) {
		byte[] ret = null;
		if (null == data || data.length <= 0)
			return ret;

		try {
			// The key bytes serve as both the DES key and the CBC IV; any exception is logged and
			// null is returned.
			IvParameterSpec gcmSpec = new IvParameterSpec(key);

			SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, gcmSpec);

			ret = cipher.doFinal(data);
		} catch (Exception e) {
			Log2.error("DomainHostManager", e);
		}

		return ret;
	}

	private byte[] encryptDes(byte[] data, byte[] key) {
		byte[] ret = null;
		if (null == data || data.length <= 0)
			return ret;

		try {
			// Uses the same key-as-IV setup as decryptDes, so the two round-trip.
			IvParameterSpec gcmSpec = new IvParameterSpec(key);

			SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, gcmSpec);

			ret = cipher.doFinal(data);
		} catch (Exception e) {
			Log2.error("DomainHostManager", e);
		}

		return ret;
	}
	
    /**
     * Returns null when the SIM is not ready or neither the SIM operator nor the subscriber id
     * gives a known carrier.
     */
    private CarrierType getCarrierType() {
    	Log2.debug("DomainHostManager", "get sp type...");
    	
    	CarrierType carrierType = null;
    	
    	try {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			int ss = tm.getSimState();
			Log2.debug("DomainHostManager", "simState=", ss);
			if (TelephonyManager.SIM_STATE_READY != ss) {
				Log2.debug("DomainHostManager", "sim card not ready!");
				return null;
			}
			
			String operator = null;
			operator = tm.getSimOperator();
			carrierType = carrierFromOperator(operator);
			if (null == carrierType) {
				operator = tm.getSubscriberId();
				carrierType = carrierFromOperator(operator);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return carrierType;
    }
    
    /**
     * Compares the whole string with fixed MCC+MNC codes; OTHER is never returned, so the "o"
     * slice is reached only through randomIp.
     */
    private CarrierType carrierFromOperator(String operator) {
    	CarrierType carrierType = null;
    	if (!TextUtils.isEmpty(operator)) {
			if ("46000".equals(operator) || "46002".equals(operator)
					|| "46007".equals(operator)) { // 中国移动
				carrierType = CarrierType.CHINA_MOBILE;
			} else if ("46001".equals(operator)) { // 中国联通
				carrierType = CarrierType.CHINA_UNICOM;
			} else if ("46003".equals(operator)) { // 中国电信
				carrierType = CarrierType.CHINA_TELECOM;
			}
		}
    	
    	return carrierType;
    }

}
