/*
 * Only verbose logging, passed through with the same tag and message.
 */
package com.external.activeandroid.util;

/**
 * 日志，转给 android.util.Log
 */
public class Log {
	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}
}
