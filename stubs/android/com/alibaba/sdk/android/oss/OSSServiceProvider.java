package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS Android SDK's OSSServiceProvider (not served by any registry):
 * hands out the one OSSService of the app.
 */
public class OSSServiceProvider {

	private static final OSSService service = new OSSService();

	public static OSSService getService() {
		return service;
	}
}
