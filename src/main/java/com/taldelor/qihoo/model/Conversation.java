/*
 * Plain holder tying an app key and user name to a ChatTarget and an avatar; appKey can be set but
 * has no getter here.
 */
package com.taldelor.qihoo.model;

public class Conversation {
	private String appKey;
	private String username;
	private ChatTarget target;
	private String avatar;
	public String getUsername() {
		return username;
	}
	public void setTarget(ChatTarget target) {
		this.target = target;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public ChatTarget getTarget() {
		return target;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
