package com.taldelor.qihoo.model;

/**
 * 广告的投放范围；gameApi GetAd 的 scope 是它的 ordinal()
 */
public enum ChatTarget {
	GAME, PUBLIC;

	public static ChatTarget fromScope(int scope) {
		ChatTarget[] targets = values();
		if (scope < 0 || scope >= targets.length) {
			return null;
		}
		return targets[scope];
	}
}
