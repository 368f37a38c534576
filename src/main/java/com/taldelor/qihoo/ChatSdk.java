package com.taldelor.qihoo;

import android.content.Context;

/**
 * 聊天室的入口：游戏调用 init 传入 Context
 */
public class ChatSdk {
	private static ChatSdk instance = new ChatSdk();
	private Context context;

	private ChatSdk() {
	}

	public static ChatSdk getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
