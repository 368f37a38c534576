package com.fentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	@Test
	public void readsDeviceFacts() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		DeviceInfo info = DeviceInfo.getInstance();
		info.setContext(app);

		assertEquals("com.sellerex.titan", info.getContext().getPackageName());
		assertEquals("356938035643809", info.getDeviceId());
		assertEquals(Build.MODEL, info.getModel());
		assertEquals(Build.VERSION.RELEASE, info.getOsVersion());
		assertEquals("a1b2c3", info.getAndroidId());
		assertEquals("android", DeviceInfo.getPlatformName());
		String ip = info.getIpAddress();
		assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", info.getIpAddress());
	}
}
