package com.sellerex.titan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.beldelin.platform.android.BeldelinProxy;
import com.solvimex.pelsazo.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.taldelor.qihoo.ChatSdk;

import java.util.Vector;

/**
 * The launcher Activity: loads the game engine's native library and shows its GL view.
 * The static natives are the JNI entry points of the engine.
 */
public class GameApp extends Activity
{
	private static final String ENGINE_LIBRARY = "titan";

	private static GameApp instance;
	private static boolean nativeLibraryLoaded;
	private static final Vector<String> pendingDebuggerExceptions = new Vector<>();

	public int screenOrientation;
	public String gameName;

	private GameSurfaceView surfaceView;
	private KeyboardHeightCalculator keyboardHeightCalculator;
	private FrameHandler frameHandler;
	private boolean screenKeptOn;
	private HJRSDKKitPlateformCore platformCore;

	public static native void deinit();
	public static native boolean init(int width, int height, String args);
	public static native void start(String args);
	public static native void stop();
	public static native boolean update();
	public static native void logDebuggerException(String message);
	public static native void dialogDismissed(int id, int button);
	public static native boolean backButtonPressed();
	public static native void clearTouches();
	public static native void setTouch(int x, int y, int sequence, int index);
	public static native void setPushNotificationValues(int errorCode, String id, String errorMessage);
	public static native void keyboardSizeChanged(float height, float offset);

	public static GameApp getInstance()
	{
		return instance;
	}

	public static boolean isNativeLibraryLoaded()
	{
		return nativeLibraryLoaded;
	}

	public static void debuggerException(Exception e)
	{
		pendingDebuggerExceptions.add(Log.getStackTraceString(e));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;

		this.gameName = getString(R.string.app_name);
		this.screenOrientation = getRequestedOrientation();
		this.frameHandler = new FrameHandler(this);

		try
		{
			System.loadLibrary(ENGINE_LIBRARY);
			nativeLibraryLoaded = true;
		}
		catch (UnsatisfiedLinkError e)
		{
			nativeLibraryLoaded = false;
			runOnUiThread(new UnsatisfiedLinkDialogTask(this));
		}

		this.surfaceView = new GameSurfaceView(this, 8, 8, 8, 0, 16, 8);
		this.surfaceView.startPending = true;
		setContentView(this.surfaceView);

		this.keyboardHeightCalculator = new KeyboardHeightCalculator(this);

		// the channel middleware: its results go to the engine, here they are logged
		this.platformCore = HJRSDKKitPlateformCore.initHJRPlateform(this, new PlatformCallBack());

		// the chat-room overlay: the engine signs the player in with the 360 access token (ChatSdk.login)
		ChatSdk.getInstance().init(this);

		// the Kunlun SDK through its channel proxy: what it reports is logged under "Kunlun"
		KunlunCallBack kunlunCallBack = new KunlunCallBack();
		BeldelinProxy.getInstance().purchaseListener = kunlunCallBack;
		BeldelinProxy.getInstance().logoutListener = kunlunCallBack;
		BeldelinProxy.getInstance().init(this, kunlunCallBack);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		this.surfaceView.onPause();
		this.platformCore.LifeCycle.onPause();
		ChatSdk.getInstance().pause();
		BeldelinProxy.getInstance().onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		this.platformCore.LifeCycle.onStop();
		BeldelinProxy.getInstance().onStop(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		BeldelinProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.platformCore.LifeCycle.onDestroy();
		BeldelinProxy.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		this.platformCore.LifeCycle.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		this.platformCore.LifeCycle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		this.platformCore.LifeCycle.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.surfaceView.onResume();
		onOverlayClosed();
		HelpshiftTitan.onResume();
		this.platformCore.LifeCycle.onResume();
		BeldelinProxy.getInstance().onResume(this);
	}

	@Override
	public void onBackPressed()
	{
		this.surfaceView.requestBackButton();
	}

	// Restores the full screen after a dialog or the soft keyboard
	public void onOverlayClosed()
	{
		if (Build.VERSION.SDK_INT >= 19)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	// Runs the task on the UI thread; the frame loop hands it over before its next frame
	public void postRunnable(Runnable task)
	{
		this.frameHandler.tasks.add(task);
	}

	public void performTask()
	{
		Vector<Runnable> tasks = this.frameHandler.tasks;
		while (!tasks.isEmpty())
		{
			tasks.remove(0).run();
		}
	}

	public void afterUpdate()
	{
		if (!this.screenKeptOn)
		{
			this.screenKeptOn = true;
			runOnUiThread(new KeepScreenOnRunner(this.surfaceView, true));
		}
	}

	public void quitGame()
	{
		finish();
	}

	public Vector<String> getPendingDebuggerExceptions()
	{
		return pendingDebuggerExceptions;
	}

	public FrameHandler getFrameHandler()
	{
		return this.frameHandler;
	}

	public KeyboardHeightCalculator getKeyboardHeightCalculator()
	{
		return this.keyboardHeightCalculator;
	}

	public GameSurfaceView getSurfaceView()
	{
		return this.surfaceView;
	}
}
