package com.external.activeandroid.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 版本相关
 */
public class VersionHelper {
	/**
	 * 用户选择了不下载新版本。While true, the start screen skips the update check.
	 */
	public static boolean SelectNotDownload = false;

	/**
	 * 当前安装的版本名，即清单里的 versionName
	 */
	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
