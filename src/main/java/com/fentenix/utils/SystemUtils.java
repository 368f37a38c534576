package com.fentenix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentenix.DeviceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

public class SystemUtils {
	private static final SdkConfig config = new SdkConfig(
			new SdkConfig.PlatformInfo("android"));

	public static SdkConfig getConfig() {
		return config;
	}

	/**
	 * A key for this device, made from its device id and Android id.
	 */
	public static String getDeviceKey() {
		DeviceInfo info = DeviceInfo.getInstance();
		String seed = info.getDeviceId() + info.getAndroidId();
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
	}

	private static NetworkInfo getActiveNetwork() {
		Context context = DeviceInfo.getInstance().getContext();
		if (context == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isMobileNetwork() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static class NetworkHelper {
		/**
		 * First IPv4 address of an interface that is neither loopback nor wlan0.
		 */
		public static String getMobileIpAddress() {
			try {
				for (NetworkInterface ni : Collections.list(NetworkInterface
						.getNetworkInterfaces())) {
					if (ni.isLoopback() || ni.getDisplayName().equals("wlan0"))
						continue;
					for (InetAddress address : Collections.list(ni
							.getInetAddresses())) {
						if (address instanceof Inet4Address)
							return address.getHostAddress();
					}
				}
			} catch (SocketException e) {
				LogUtils.log("get mobile ip fail" + e.toString());
			}
			return "";
		}
	}
}
