package com.sellerex.titan;

// Java side of the engine's HTTP client. The engine's requests have no Java entry in these
// sources, so no finished request waits to be handed over before a frame.
public final class NativeHTTPClientManager
{
	private static NativeHTTPClientManager instance;

	public static NativeHTTPClientManager getInstance()
	{
		if (instance == null)
			instance = new NativeHTTPClientManager();

		return instance;
	}

	public static void updateBeforeFrame()
	{
	}
}
