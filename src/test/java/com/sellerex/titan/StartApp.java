package com.sellerex.titan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.ChatRoomManager;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.channel.ChannelServer;
import stubs.chat.ChatServer;
import stubs.gameapi.GameApiServer;
import stubs.kunlun.KunlunServer;
import stubs.pay.PayServer;
import stubs.platform.PlatformServer;
import stubs.qcoin.QcoinServer;
import stubs.qihoo.QihooServer;

/**
 * The start command (README, "Start"): starts the app under Robolectric as Android would, with the
 * Application and the launcher Activity the manifest names, with the stand-in servers running,
 * runs a few frames of the game as the GL thread would, and saves a picture of the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

	// before the Application: it asks the channel server for the version at once
	@BeforeClass
	public static void startServers() throws Exception {
		ChannelServer.start(ChannelServer.PORT);
		PlatformServer.start(PlatformServer.PORT);
		PayServer.start(PayServer.PORT);
		QihooServer.start(QihooServer.PORT);
		KunlunServer.start(KunlunServer.PORT);
		QcoinServer.start(QcoinServer.PORT);
		ChatServer.start(ChatServer.PORT);
		GameApiServer.start(GameApiServer.PORT);
		// the Kunlun server asks the 360 one whose access token a 360 login brings
		KunlunServer.channelUserApi("360", "http://127.0.0.1:" + QihooServer.PORT + "/user/me.json");
		System.out.println("Stand-in servers: channel on 127.0.0.1:" + ChannelServer.PORT
				+ ", platform on 127.0.0.1:" + PlatformServer.PORT + ", pay on 127.0.0.1:" + PayServer.PORT
				+ ", 360 on 127.0.0.1:" + QihooServer.PORT + ", Kunlun on 127.0.0.1:" + KunlunServer.PORT
				+ ", Q-coin on 127.0.0.1:" + QcoinServer.PORT + ", chat on 127.0.0.1:" + ChatServer.PORT
				+ " and " + ChatServer.HTTP_PORT + ", gameApi on 127.0.0.1:" + GameApiServer.PORT);
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone has its storage mounted
		Application application = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + application.getClass().getName());

		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Launcher activity: " + activity.getClass().getName());
		// the channel middleware that GameApp starts reports its init (logged under "Middleware")
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("Middleware").isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Engine library loaded: " + GameApp.isNativeLibraryLoaded());
		// the chat-room overlay that GameApp starts: the engine signs the player in with the 360 access token
		ChatSdk.getInstance().login("360-start-token");
		ChatRoomManager chat = ChatSdk.getInstance().getManager();
		for (int i = 0; i < 500 && chat.getConnection() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Chat room: " + (chat.getConnection() == null ? "not signed in" : "signed in as "
				+ chat.getUserId() + ", in the world room " + chat.getWorldRoom().getName()));
		// the Kunlun SDK's proxy that GameApp starts reports its init (logged under "Kunlun")
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("Kunlun").isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kunlun"))
			System.out.println("Kunlun proxy: " + item.msg);

		GameSurfaceView view = GameApp.getInstance().getSurfaceView();
		view.surfaceReady = true;
		GameRenderer renderer = new GameRenderer(view);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		for (int frame = 0; frame < 3; frame++)
			renderer.onDrawFrame(null);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: target/start-screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
		chat.reset(true); // the chat signs out before this Android goes away
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
