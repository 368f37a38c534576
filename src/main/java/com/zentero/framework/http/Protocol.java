package com.zentero.framework.http;

public enum Protocol {
	HTTP, HTTPS
}
