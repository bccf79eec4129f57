/*
 * Asks GET_LASTEST_VERSION with no body. When the status succeeds, it copies data's version, url
 * and description into the public fields before the listeners run.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：服务器上最新的版本号、下载地址和更新说明
 */
public class VersionModel extends BaseModel {

	public String version;
	public String url;
	public String description;

	public VersionModel(Context context) {
		super(context);
	}

	public void fetchLastestVersion() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Unlike the other models here, this callback does not hand the reply to the base
				// callback first.
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							version = data.optString("version");
							// The qualifier is needed because the callback's url parameter hides
							// the field.
							VersionModel.this.url = data.optString("url");
							description = data.optString("description");
						}
						// A failed status still reaches the listeners, with the fields left as
						// they were.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		send(ProtocolConst.GET_LASTEST_VERSION, null, false, cb);
	}
}
