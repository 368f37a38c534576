/*
 * Holds one notification's title, body, action, request code and PendingIntent; the three text
 * fields start as empty strings.
 */
package com.sellerex.titan;

import android.app.PendingIntent;

final class NotificationInfo
{
	String title;
	int requestCode;
	PendingIntent pendingIntent;
	String body;
	String action;
	
	private NotificationInfo()
	{
		this.title = "";
		this.body = "";
		this.action = "";
	}

	NotificationInfo(byte unused)
	{
		this();
	}
}
