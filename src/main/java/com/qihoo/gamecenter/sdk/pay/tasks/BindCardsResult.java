/*
 * Carries the outcome of a bound-card lookup: an error code, an error message and the parsed card
 * list, which stays null unless the lookup succeeded with a card array.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import java.util.ArrayList;

public class BindCardsResult {
	/**
	 * Starts at -1 so an object whose code was never set does not read as success.
	 */
	private int errorCode = -1;
	private String errorMsg = null;
	private ArrayList cards = null;
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setCards(ArrayList cards) {
		this.cards = cards;
	}

	public ArrayList getCards() {
		return cards;
	}
}
