/*
 * Likes an article. It posts only the article_id to ADDZAN, with no session and no callback of its
 * own.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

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
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("article_id", article_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.ADDZAN, requestJsonObject, false, null);
	}
}
