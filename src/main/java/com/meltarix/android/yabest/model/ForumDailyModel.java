/*
 * Fetches one article by id through its own callback and keeps the result in forumDetail.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.FORUM;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日发现：一篇文章和它第一页的评论（forumDetail，取到之前是空的）
 */
public class ForumDailyModel extends BaseModel {

	public FORUM forumDetail = new FORUM();

	public ForumDailyModel(Context context) {
		super(context);
	}

	/**
	 * Only a good reply replaces forumDetail and reaches the listeners.
	 */
	public void fetchForumDetail(int article_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs first for every reply, whatever its status; only after
				// that is the status checked.
				ForumDailyModel.this.callback(url, jo, status);
				try {
					// A null reply, or a status whose succeed is not 1, leaves the old forumDetail
					// in place and notifies no listener.
					if (jo != null && STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
						forumDetail = FORUM.fromJson(jo.optJSONObject("data"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and forumDetail is left as it was.
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("article_id", article_id);
		} catch (JSONException e) {
		}
		send(ProtocolConst.FORUM_DAILY, requestJsonObject, false, cb);
	}
}
