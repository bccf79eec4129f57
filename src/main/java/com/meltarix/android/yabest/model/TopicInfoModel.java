/*
 * Posts topic_id to TOPICINFO. The Reply handed to post parses the reply's data into topic, which
 * GetTopicInfo returns.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.TopicInfo;
import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个专题的信息（专题商品页的标题）
 */
public class TopicInfoModel extends BaseModel {

	private int topicId;
	private TopicInfo topic = null;

	public TopicInfoModel(Context context, int topicId) {
		super(context);
		this.topicId = topicId;
	}

	/** null until the topic has arrived. */
	public TopicInfo GetTopicInfo() {
		return topic;
	}

	public void fetchTopic() {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("topic_id", topicId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.TOPICINFO, requestJsonObject, false, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				// Each successful reply replaces the topic held before.
				topic = TopicInfo.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
