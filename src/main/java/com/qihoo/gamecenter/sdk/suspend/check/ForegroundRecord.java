/*
 * Carries a foreground package name and its capture time as a millisecond string.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

public class ForegroundRecord {
	private String packageName;
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String pn) {
		this.packageName = pn;
	}

	private String time;

	public void setTime(String time) {
		this.time = time;
	}

}
