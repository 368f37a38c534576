package com.taldelor.qihoo.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.Room;
import com.taldelor.qihoo.view.WaveButton;

import java.io.File;

/**
 * 悬浮的录音按钮：拖动改变位置，按住录音（发给私聊对象、所在聊天室或世界频道），点一下打开聊天窗口
 */
public class RecordPopup extends PopupWindow {
	// the saved x/y position of the button
	static int screenWidth = 0;
	static int screenHeight = 200;
	boolean locked;
	boolean moved;
	boolean recording;
	int downX;
	int downY;
	int currentX;
	int currentY;
	float touchOffsetX;
	float touchOffsetY;
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable startRecordTask = new StartRecordRunnable(this);
	WaveButton recordingIndicator;
	Room room;
	ChatRoomManager roomSession;
	File recordFile;
	Toast toast;
	Activity activity;
	View anchorView;

	public RecordPopup(Activity activity, ChatRoomManager manager) {
		super(activity);
		this.activity = activity;
		this.roomSession = manager;
		this.anchorView = activity.getWindow().getDecorView();
		this.recordingIndicator = new WaveButton(activity);
		this.recordingIndicator.setOnTouchListener(new FloatTouchListener(this, manager));
		setContentView(this.recordingIndicator);
		setBackgroundDrawable(new ColorDrawable(0));
		setWidth(DensityUtils.dpToPx(70));
		setHeight(DensityUtils.dpToPx(70));
	}

	public Context getContext() {
		return activity;
	}

	public void show() {
		reshow();
	}

	void dismiss(boolean locked) {
		this.locked = locked;
		dismiss();
	}

	void reshow() {
		this.locked = false;
		handler.post(new ResizeRunnable(this));
		handler.post(new MoveRunnable(this, screenWidth, screenHeight));
	}
}
