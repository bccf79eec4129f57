package com.meltarix.android.yabest;

/**
 * 分享的状态：分享前要注册应用，tocart/toprofile/tosearch 记着分享后要回到哪个页面。
 */
public class ShareConst {

	public static boolean tocart = false;
	public static boolean toprofile = false;
	public static boolean tosearch = false;

	/** A screen that shares hears here whether the app is registered for sharing. */
	public interface RegisterApp {
		void onRegisterResponse(boolean success);
	}

	/**
	 * Sharing goes out through Android's share sheet (ShareSDKHelper), which needs no
	 * registration: the app is ready to share at once.
	 */
	public static void registerApp(RegisterApp listener) {
		listener.onRegisterResponse(true);
	}
}
