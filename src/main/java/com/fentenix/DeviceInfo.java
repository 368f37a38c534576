package com.fentenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fentenix.utils.LogUtils;
import com.fentenix.utils.SdkConfig;
import com.fentenix.utils.SystemUtils;
import com.fentenix.utils.SystemUtils.NetworkHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Values such as model, OS version, device ID and Wi-Fi IP are looked up once and then kept in
 * fields, so later calls return the first result.
 */
public class DeviceInfo {
	public static final String TAG = DeviceInfo.class.getSimpleName();
	private static DeviceInfo mInstance;
	private String cachedMac = null;
	private Context context;
	public String channel = "";
	private String model;
	private String osVersion;
	private String deviceId;
	private String ipAddress;
	public String version = "";
	public int flag = 0;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static DeviceInfo getInstance() {
		if (mInstance == null) {
			synchronized (DeviceInfo.class) {
				if (mInstance == null) {
					mInstance = new DeviceInfo();
				}
			}
		}

		return mInstance;
	}

	public static String getPlatformName() {
		SdkConfig config = SystemUtils.getConfig();
		// Returns an empty string when no SDK config is available.
		if (config != null)
			return config.getPlatformInfo().getName();

		return "";
	}

	public static String getDeviceKey() {
		return SystemUtils.getDeviceKey();
	}

	public final Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// Returns null, without registering, until setContext has been called.
		if (context != null) {
			return context.registerReceiver(receiver, filter);
		}
		return null;
	}

	public final Object getSystemService(String name) {
		if (context != null) {
			return context.getSystemService(name);
		}
		return null;
	}

	public final void setContext(Context ctx) {
		// Keeps the application context, so the long-lived singleton never holds an activity.
		this.context = ctx.getApplicationContext();
	}

	public final Context getContext() {
		return this.context;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final String getDeviceId() {
		if (deviceId != null) {
			return deviceId;
		}
		// With no context, tm is null and the call below throws; the catch then caches "N/A". A
		// null returned by getDeviceId is not cached, so the lookup repeats on the next call.
		TelephonyManager tm = (TelephonyManager) getSystemService("phone");
		try {
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			deviceId = "N/A";
			LogUtils.log("get device id fail" + e.toString());
		}
		return deviceId;
	}

	public final String getIpAddress() {
		// Returns "" when offline. On a non-mobile network it returns the wlan0 address, which may
		// be null.
		if (!SystemUtils.isNetworkConnected()) {
			return "";
		}

		if (!SystemUtils.isMobileNetwork()) {
			return getWifiIp();
		} else {
			return NetworkHelper.getMobileIpAddress();
		}
	}

	/**
	 * IPv4 address of the wlan0 interface, cached after the first lookup.
	 */
	private String getWifiIp() {
		// Only a found address is cached. A failed lookup returns null and scans again on the next
		// call. A cached address is not refreshed if it later changes.
		if (ipAddress != null)
			return ipAddress;
		try {
			List<NetworkInterface> nis = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface ni : nis) {
				// Interfaces are matched by display name. The first IPv4 address wins and IPv6
				// addresses are skipped.
				if (ni.getDisplayName().equals("wlan0")) {
					List<InetAddress> ias = Collections.list(ni
							.getInetAddresses());
					for (InetAddress address : ias) {
						if (address instanceof Inet4Address) {
							ipAddress = address.getHostAddress();
							return ipAddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			// interfaces unavailable: no address
		}

		return null;

	}

	public final String getModel() {
		if (model != null) {
			return model;
		}
		// The Build value is fixed for the process, so caching it is harmless.
		model = Build.MODEL;
		return model;
	}

	public final String getOsVersion() {
		if (osVersion != null) {
			return osVersion;
		}
		osVersion = android.os.Build.VERSION.RELEASE;
		return osVersion;
	}

	public final String getAndroidId() {
		String id = "";
		if (context != null) {
			id = android.provider.Settings.System.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			// A missing setting becomes "", the same value returned when no context is set.
			if (id == null) {
				id = "";
			}
		}
		return id;
	}
}
