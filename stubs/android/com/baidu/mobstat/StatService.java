package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Baidu Mobile Statistics' StatService (not served by any registry): page visits are
 * timed from onResume to onPause and written to the log instead of being sent to Baidu.
 */
public class StatService {

	private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

	public static void onResume(Context context) {
		resumedAt.put(context.getClass().getName(), System.currentTimeMillis());
	}

	/** A pause with no open visit (a second pause) records nothing. */
	public static void onPause(Context context) {
		Long start = resumedAt.remove(context.getClass().getName());
		if (start != null) {
			Log.i("StatService", context.getClass().getName() + " " + (System.currentTimeMillis() - start) + " ms");
		}
	}
}
