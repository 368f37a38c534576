package com.pelsazo.gameplatform.statistic.util;

public class C {
	/** The game is in front (set on resume, cleared when it goes to the back). */
	public static boolean isActive = false;

	/** Request codes: the "what" of each reply handed to the caller's handler. */
	public static final int REQUEST_RECHARGE_ORDER = 1;
	public static final int REQUEST_ORDER_STATUS = 2;
	public static final int REQUEST_OAUTH_TOKEN = 3;
	public static final int REQUEST_VERIFY_USER = 4;
	public static final int REQUEST_INIT = 5;
	public static final int REQUEST_TMP_USER = 6;
}
