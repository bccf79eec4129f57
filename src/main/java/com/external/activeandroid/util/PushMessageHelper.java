/*
 * Holds a pending push-message URL in two places, the default SharedPreferences set under PushKey
 * and a static field, and acts on it once. SavePushMessage writes both copies. ReadPushMessage
 * prefers the stored value and falls back to the field. OperatePushMessage reads the URL, opens
 * the tabs, clears both copies and then redirects to it.
 */
package com.external.activeandroid.util;

import android.content.Context;

import com.meltarix.android.yabest.fragment.TabsFragment;

public class PushMessageHelper {
	/**
	 * 用于保存推送消息的url
	 */
	private static String pushMessageUrl = "";
	
	/**
	 * 设置PushMessageUrl的方法
	 * @param url
	 */
	public static void setPushMessageUrl(String url){
		pushMessageUrl = url;
	}

	/**
	 * 清除推送消息的URL
	 */
	public static void clearPushMessageUrl() {
		// The field is set to null rather than to an empty string, and readPushMessageUrl maps
		// null back to an empty string.
		pushMessageUrl = null;
	}

	/**
	 * 读取pushMessageUrl变量的值
	 * 
	 * @return
	 */
	public static String readPushMessageUrl() {
		return (pushMessageUrl == null ? "" : pushMessageUrl);
	}

	/**
	 * 在SharedPreferences中保存推送消息的URL地址
	 * 
	 * @param mContext
	 * @param pushKey
	 */
	public static boolean SavePushMessage(Context mContext, String pushKey) {
		boolean loadSuccess = false;
		try {
			LocalSharedHelper.SaveStringToPre(mContext, "PushKey", pushKey);
			setPushMessageUrl(pushKey);
			if (pushKey == null) {
				Log.v("PushMessage", "PushMessageHelper-存入url=空");
			} else {
				Log.v("PushMessage", "PushMessageHelper-存入url=" + pushKey);
			}
			loadSuccess = true;
		} catch (Exception e) {
			// Eat it
		}

		return loadSuccess;
	}

	/**
	 * 在SharedPreferences中读取推送消息的URL地址
	 * 
	 * @param mContext
	 */
	public static String ReadPushMessage(Context mContext) {
		String url = null;
		try {
			String pushUrl = LocalSharedHelper.ReadStringFromPre(mContext,
					"PushKey", "");
			// An empty stored value falls back to the in-memory URL, so a URL set only through
			// setPushMessageUrl is still found.
			if (pushUrl == null
					|| (pushUrl != null && pushUrl.trim().equals(""))) {
				url = readPushMessageUrl();
			} else {
				url = pushUrl;
			}
			Log.v("PushMessage", "PushMessageHelper-读取url=" + url);
		} catch (Exception e) {
			// Any failure returns null, which OperatePushMessage treats as nothing to do.
			url = null;
		}
		return url;
	}

	/**
	 * 在SharedPreferences中清除推送消息的URL地址
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean ClearPushMessage(Context mContext) {
		boolean loadSuccess = false;
		try {
			LocalSharedHelper.SaveStringToPre(mContext, "PushKey", "");
			clearPushMessageUrl();
			loadSuccess = true;
		} catch (Exception e) {
			// Eat it
		}
		return loadSuccess;
	}

	/**
	 * 操作推送消息
	 * 
	 * @param mContext
	 */
	public static boolean OperatePushMessage(Context mContext) {
		// The URL is read before clearing, and clearing happens before the redirect, so a later
		// call finds no pending URL and does not act on it twice.
		String url = PushMessageHelper.ReadPushMessage(mContext);
		boolean operateSuccess = false;
		// 如果保存的URL不为空时才对操作进行处理
		if (url != null
				&& !(url != null && url.trim().equals(""))) {
			// 打开TABS页面
			TabsFragment.getInstance().addFragment();

			// 清除存入的PushMessage
			PushMessageHelper.ClearPushMessage(mContext);
			// 通过UrlRedirectHelper跳转到PushMessage指定的页面
			UrlRedirectHelper.Redirect(mContext, url);
			operateSuccess = true;
		}
		return operateSuccess;
	}
}
