package com.zentero.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

	@Test
	public void hexOfKnownText() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
	}
}
