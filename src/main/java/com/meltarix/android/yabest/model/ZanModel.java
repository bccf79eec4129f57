package com.meltarix.android.yabest.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给每日发现的文章点赞
 */
public class ZanModel extends BaseModel {

	public ZanModel(Context context) {
		super(context);
	}

	public void ClickZan(int article_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ZanModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("article_id", article_id);
		} catch (JSONException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.ADDZAN).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
