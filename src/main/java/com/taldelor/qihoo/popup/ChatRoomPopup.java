package com.taldelor.qihoo.popup;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.Recorder;
import com.taldelor.qihoo.layout.ChatRoomLayout;

/**
 * 聊天窗口：全屏的 RecordLayout（点在聊天室外面就关闭）里放 ChatRoomLayout 和关闭按钮
 */
public class ChatRoomPopup extends PopupWindow {
	public ChatRoomLayout chatRoomLayout;
	private Activity activity;
	private RecordLayout root;

	public ChatRoomPopup(Activity activity, ChatRoomManager manager) {
		super(activity);
		this.activity = activity;
		root = new RecordLayout(this, activity);
		chatRoomLayout = new ChatRoomLayout(activity, manager, this);

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams params;
		if (isLandscape()) {
			chatRoomLayout.setWidth(metrics.widthPixels * 3 / 4);
			chatRoomLayout.setHeight(metrics.heightPixels - DensityUtils.dpToPx(20));
			params = new RelativeLayout.LayoutParams(metrics.widthPixels * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			chatRoomLayout.setWidth(metrics.widthPixels);
			chatRoomLayout.setHeight(metrics.heightPixels * 2 / 3);
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels * 2 / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		root.addView(chatRoomLayout, params);

		ImageButton close = new ImageButton(activity);
		close.setBackgroundDrawable(new ColorDrawable(0));
		close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		close.setOnClickListener(new PopupClickListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(40));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(close, closeParams);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
	}

	public boolean isLandscape() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public int getMeasuredHeight() {
		return root.getMeasuredHeight();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		chatRoomLayout.release();
		Recorder.stop();
		ChatSdk.getInstance().pause();
	}
}
