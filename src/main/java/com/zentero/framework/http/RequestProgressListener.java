package com.zentero.framework.http;

public interface RequestProgressListener {

	void sendRequestProgressMessage(int written, int total);
}
