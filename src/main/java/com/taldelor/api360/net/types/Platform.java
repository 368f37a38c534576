/*
 * Names the client platform: UNKOWN, ANDROID or IOS.
 */
package com.taldelor.api360.net.types;

public enum Platform {
	UNKOWN,
	ANDROID,
	IOS,
}
