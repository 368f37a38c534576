package com.solvimex.pelsazo.framework.channel.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.solvimex.pelsazo.framework.channel.config.AppVersion;
import com.solvimex.pelsazo.framework.http.Tasks;
import com.solvimex.pelsazo.framework.mw.app.SDKBaseApplication;
import com.solvimex.pelsazo.framework.util.PreferenceUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.channel.ChannelServer;

/** The version check SDKBaseApplication starts (gaps job 2), against the channel server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitApplicationTest {
	private Application app;
	private DownloadManager downloads;
	private boolean configReceived;

	@Before
	public void freshStart() throws Exception {
		ChannelServer.start(ChannelServer.PORT);
		app = RuntimeEnvironment.getApplication();
		downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		Tasks.drain();
		configReceived = SDKBaseApplication.isConfigReceived();
		// as in a new process: no check made yet, init not allowed yet
		setStatic(InitApplication.class, "self", null);
		setStatic(SDKBaseApplication.class, "configReceived", false);
		SDKBaseApplication.setAppReady(false);
	}

	@After
	public void stopServer() throws Exception {
		ChannelServer.stop();
		setStatic(SDKBaseApplication.class, "configReceived", configReceived);
	}

	@Test
	public void initGoesOnWithoutANewerBuild() throws Exception {
		InitApplication.getInstance(app);
		Tasks.drain();
		assertTrue(SDKBaseApplication.isConfigReceived());

		ChannelServer.publishVersion("titan", AppVersion.getVersionCode(app), "http://127.0.0.1:18300/titan.apk");
		setStatic(InitApplication.class, "self", null);
		setStatic(SDKBaseApplication.class, "configReceived", false);
		InitApplication.getInstance(app);
		Tasks.drain();
		assertTrue(SDKBaseApplication.isConfigReceived());
		assertEquals(0, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void newerBuildBlocksInitDownloadsAndInstalls() throws Exception {
		String apkUrl = "http://127.0.0.1:18300/titan-2.apk";
		ChannelServer.publishVersion("titan", AppVersion.getVersionCode(app) + 1, apkUrl);

		InitApplication.getInstance(app);
		Tasks.drain();

		assertFalse(SDKBaseApplication.isConfigReceived());
		assertEquals("发现新版本，正在通知栏下载..", ShadowToast.getTextOfLatestToast());
		long id = Long.parseLong(PreferenceUtil.getString(app, "downloadmanager_references"));
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		assertEquals(apkUrl, shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/" + ApkDownloader.fileName));

		// the download manager reports the file complete
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Tasks.await(() -> "下载成功，准备安装".equals(ShadowToast.getTextOfLatestToast()));

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertFalse(PreferenceUtil.contains(app, "downloadmanager_references"));
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
