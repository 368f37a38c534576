package com.sellerex.titan;

import android.app.IntentService;
import android.content.Intent;

// Receives the result of the push (GCM) registration; the frame loop hands it to the engine
public class GCMIntentService extends IntentService
{
	static boolean pushValuesPending;
	private static int errorCode;
	private static String id;
	private static String errorMessage;

	public GCMIntentService()
	{
		super("GCMIntentService");
	}

	static int getErrorCode()
	{
		return errorCode;
	}

	static String getID()
	{
		return id;
	}

	static String getErrorMessage()
	{
		return errorMessage;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()))
		{
			id = intent.getStringExtra("registration_id");
			errorMessage = intent.getStringExtra("error");
			errorCode = (errorMessage == null) ? 0 : 1;
			pushValuesPending = true;
		}
	}
}
