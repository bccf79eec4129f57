package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Tencent's XG push SDK (not served by any registry). Registering gives the app a
 * device token, made once and kept in the app's preferences; with no push service here, nothing
 * is sent to it, and a push click reaches the app as the intent the SDK would start.
 */
public class XGPushManager {

	private static final String PREFS = "XGPush";

	public static void registerPush(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("token")) {
			prefs.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
		}
	}
}
