/*
 * Keeps a list of flash-sale topics and fills it one page at a time. fetchAdvert builds a
 * PAGINATION request and sends it to XSTM. Its callback turns the reply's data.advertList into
 * Topic objects, then tells listeners. The request and the callback share advertList: the page to
 * ask for is worked out from how many topics are already held, so the list must hold only what
 * earlier pages brought.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.protocol.Topic;
import com.external.activeandroid.util.JSONUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时特卖：特卖专题，各带结束时间
 */
public class XSTMModel extends BaseModel {

	public ArrayList<Topic> advertList = new ArrayList<Topic>();
	/**
	 * Used three ways: as the request's page size, in the next-page arithmetic, and for the
	 * has-more check after each reply.
	 */
	public int PAGE_COUNT = 10;

	public XSTMModel(Context context) {
		super(context);
	}

	public void fetchMoreAdvert() {
		fetchAdvert(true);
	}

	/**
	 * forMore asks for the page after the topics held and appends it (listeners get url + "More");
	 * otherwise page 1 replaces the list.
	 */
	public void fetchAdvert(final boolean forMore) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model handles the reply first. Only after that is the list rebuilt.
				XSTMModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							JSONArray advertJSONArray = jo.optJSONObject("data").optJSONArray("advertList");
							// The list is cleared only after a successful reply, so a failed
							// refresh keeps the topics shown before.
							if (!forMore) {
								advertList.clear();
							}
							for (int i = 0; i < advertJSONArray.length(); i++) {
								advertList.add(Topic.fromJson(advertJSONArray.getJSONObject(i), 1));
							}
							JSONUtils.addHasMore(advertJSONArray, jo, PAGE_COUNT);
						}
						// Listeners are told even when succeed is not 1, so they must check the
						// status themselves.
						OnMessageResponse(forMore ? url + "More" : url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		PAGINATION pagination = new PAGINATION();
		// Example: with 20 topics held, ceil(20 / 10.0) + 1 = 3, so page 3 is asked for. A refresh
		// always asks for page 1.
		pagination.page = forMore ? (int) Math.ceil(advertList.size() * 1.0 / PAGE_COUNT) + 1 : 1;
		pagination.count = PAGE_COUNT;
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		send(ProtocolConst.XSTM, requestJsonObject, true, cb);
	}
}
