/*
 * Wrappers over android.util.Log that write nothing while Keys.isRelease is true; the method name
 * and message are joined as "method: msg".
 */
package com.eltaza.util;

import android.util.Log;

import com.eltaza.data.Keys;

/**
 * 日志开关: 正式版本 (Keys.isRelease) 不输出日志
 */
public class LogSwitch {

	public static void i(String tag, String msg) {
		if (!Keys.isRelease) Log.i(tag, msg);
	}

	public static void e(String tag, String method, String msg) {
		if (!Keys.isRelease) Log.e(tag, method + ": " + msg);
	}

	public static void e(String tag, String method, Throwable e) {
		// Logs the throwable's stack trace with the method name as the message.
		if (!Keys.isRelease) Log.e(tag, method, e);
	}

	public static void e(String tag, String method, String msg, Throwable e) {
		if (!Keys.isRelease) Log.e(tag, method + ": " + msg, e);
	}
}
