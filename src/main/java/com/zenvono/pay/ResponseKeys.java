package com.zenvono.pay;

/**
 * JSON key names for the return code and message fields, read by the response callbacks.
 */
public final class ResponseKeys {
	
	public static String returnCodeKey = "returnCode";
	public static String msgKey = "msg";
	
}
