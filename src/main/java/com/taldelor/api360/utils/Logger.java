/*
 * Appends timestamped lines to a file writer when enabled, but setEnabled stores false whatever it
 * is passed, so write and log produce no output.
 */
package com.taldelor.api360.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * 写日志到本地文件的工具
 *
 */
public final class Logger {
	
	private static File logFile = null;
	private static FileWriter writer = null;
	
	private static boolean enabled = false;
	
	public static void write(String tag, String text) {
		if (enabled) {
			try {
				// Each line is the Date's toString followed directly by the text, ended with CRLF
				// and flushed at once.
				writer.append(new Date() + text + "\r\n");
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String line = "Acmechat-----" + text;
		}
	}
	
	public static void setEnabled(boolean b) {
		b = false;
		enabled = b;
	}
	
	public static void checkEnabled(String tag, String text) {
		if (enabled) {
			
		}
	}
	
	public static void log(String tag, String text) {
		if (enabled) {
			write(tag, text);
		}
	}
	
}
