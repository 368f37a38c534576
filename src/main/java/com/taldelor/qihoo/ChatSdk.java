package com.taldelor.qihoo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.taldelor.api360.TaldelorSdk;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.api360.utils.Logger;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.popup.ChatRoomPopup;
import com.taldelor.qihoo.popup.RecordPopup;
import com.taldelor.qihoo.view.NormalDanmu;

/**
 * 聊天室的入口：游戏调用 init 传入 Activity，拿到 360 的 access_token 后调用 login；start 打开聊天窗口，pause 关闭它。
 * manifest 的 meta-data：taldelor.app.appkey（聊天室的 appKey），taldelor.gameapi.url（gameApi 的地址，以 / 结尾）
 */
public class ChatSdk {
	private static ChatSdk instance = new ChatSdk();
	public static final int REQUEST_RECORD_AUDIO = 360;
	private Context context;
	private Activity activity;
	private String appKey;
	private String accessToken = "";
	private String apiUrl;
	private boolean autoResize = true;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Handler workHandler;
	private ChatRoomManager manager;
	private ChatRoomPopup chatRoom;
	private RecordPopup recordPopup;

	private ChatSdk() {
	}

	public static ChatSdk getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		if (context instanceof Activity) {
			this.activity = (Activity) context;
			// 按住说话要录音的权限，6.0 起在运行时申请
			if (Build.VERSION.SDK_INT >= 23
					&& activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORD_AUDIO);
			}
		}
		if (workHandler != null) {
			return;
		}
		Bundle meta = null;
		try {
			meta = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (meta == null) {
			meta = new Bundle();
		}
		appKey = meta.getString("taldelor.app.appkey");
		apiUrl = meta.getString("taldelor.gameapi.url");
		CacheDirs.init(this.context);
		TaldelorSdk.getInstance().init(this.context, meta);
		HandlerThread thread = new HandlerThread("chatroom");
		thread.start();
		workHandler = new Handler(thread.getLooper());
	}

	/**
	 * 用 360 的 access_token 登录聊天室
	 */
	public void login(String accessToken) {
		if (manager != null) {
			manager.reset(true);
		}
		if (recordPopup != null) {
			recordPopup.dismiss();
		}
		this.accessToken = accessToken;
		Logger.write("", "chat login " + appKey);
		manager = ChatRoomManager.create(appKey, accessToken);
		if (activity != null) {
			recordPopup = new RecordPopup(activity, manager);
			recordPopup.show();
		}
	}

	public ChatRoomManager getManager() {
		return manager;
	}

	public void start() {
		if (activity == null || manager == null || chatRoom != null) {
			return;
		}
		if (recordPopup != null) {
			recordPopup.dismiss();
		}
		chatRoom = new ChatRoomPopup(activity, manager);
		chatRoom.show();
	}

	public void pause() {
		if (chatRoom != null) {
			ChatRoomPopup popup = chatRoom;
			chatRoom = null;
			popup.dismiss();
		}
		if (recordPopup != null) {
			recordPopup.show();
		}
	}

	public ChatRoomPopup getChatRoom() {
		return chatRoom;
	}

	/**
	 * 弹幕：在游戏窗口上显示一条消息
	 */
	public void dispatchMessage(CharSequence message) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (activity == null) {
					return;
				}
				NormalDanmu danmu = new NormalDanmu(activity);
				danmu.getTextView().setText(message);
				final PopupWindow window = new PopupWindow(danmu, DensityUtils.dpToPx(240), DensityUtils.dpToPx(100));
				try {
					window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
							DensityUtils.dpToPx(10), DensityUtils.dpToPx(40));
				} catch (Exception e) {
					return;
				}
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						window.dismiss();
					}
				}, 5000);
			}
		});
	}

	public Context getContext() {
		return context;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	/**
	 * 聊天室已登录（自动播放语音的前提）
	 */
	public boolean hasCallback() {
		return manager != null;
	}

	public boolean isAutoResize() {
		return autoResize;
	}

	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	public void postToWorker(Runnable task) {
		workHandler.post(task);
	}

	public void runOnWorker(Runnable task) {
		postToWorker(task);
	}

	public void runOnMain(Runnable task) {
		mainHandler.post(task);
	}
}
