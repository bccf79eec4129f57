package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.TopicInfo;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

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
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TopicInfoModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							topic = TopicInfo.fromJson(jo.optJSONObject("data"));
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("topic_id", topicId);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.TOPICINFO).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
