/*
 * Holds a parsed balance reply; it counts as successful only when the error code is exactly zero.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

public class BalanceResult {
	int errorCode = -1;
	String errorMessage;
	long timestamp;
	long balance;
	
	public boolean isSuccess() {
		return errorCode == 0;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public long getBalance() {
		return balance;
	}
}
