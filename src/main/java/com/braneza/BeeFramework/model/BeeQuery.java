package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AbstractAQuery;
import com.androidquery.callback.AjaxCallback;
import com.meltarix.android.yabest.model.SystemSetting;

/**
 * AQuery that sends endpoint paths to the shop server named by SystemSetting.BaseURL.
 */
public class BeeQuery extends AbstractAQuery<BeeQuery> {

	public BeeQuery(Context context) {
		super(context);
	}

	/**
	 * The server the app talks to now.
	 */
	public static String environment() {
		return SystemSetting.BaseURL;
	}

	public static String getAbsoluteUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return environment() + url;
	}

	@Override
	public <K> BeeQuery ajax(AjaxCallback<K> callback) {
		callback.url(getAbsoluteUrl(callback.getUrl()));
		return super.ajax(callback);
	}
}
