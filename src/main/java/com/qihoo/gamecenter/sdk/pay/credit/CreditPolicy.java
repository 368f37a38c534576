package com.qihoo.gamecenter.sdk.pay.credit;

/** The user's pay password switches as the server last told them (1 = on). */
public class CreditPolicy {
	private static int payPwdSwitch = 0;
	private static int qcoinPwdSwitch = 0;

	/** true when the mobile pay password is on. */
	public static boolean isEnabled() {
		return payPwdSwitch == 1;
	}

	public static void setPayPwdSwitch(int flag) {
		payPwdSwitch = flag;
	}

	public static void setQcoinPwdSwitch(int flag) {
		qcoinPwdSwitch = flag;
	}
}
