package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.JSONUtils;
import com.external.activeandroid.util.LocalSharedHelper;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城消息：未读条数和消息列表。The id of the newest message read is kept on the device
 * ("msg_read_id"); the server counts the messages after it.
 */
public class MsgModel extends BaseModel {

	private static MsgModel instance = null;

	public int unreadCount = 0;
	public ArrayList<JSONObject> msgList = new ArrayList<JSONObject>();
	public int PAGE_COUNT = 10;

	/**
	 * The first model made is the shared one; a model keeps the application's context, as the
	 * shared one outlives the screen that made it.
	 */
	public MsgModel(Context context) {
		super(context.getApplicationContext());
		if (instance == null) {
			instance = this;
		}
	}

	public static MsgModel getInstance() {
		return instance;
	}

	public void getUnreadMessageCount() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							unreadCount = jo.optJSONObject("data").optInt("count");
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("last_id", Integer.parseInt(LocalSharedHelper.ReadStringFromPre(mContext, "msg_read_id", "0")));
		} catch (JSONException e) {
		}
		send(ProtocolConst.MSGUNREAD, requestJsonObject, false, cb);
	}

	/**
	 * The messages, newest first. The first page marks them all read: the newest id is kept and the
	 * unread count is 0.
	 */
	public void fetchMessages(final boolean forMore) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MsgModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							JSONArray array = jo.optJSONArray("data");
							if (!forMore) {
								msgList.clear();
								if (array.length() > 0) {
									LocalSharedHelper.SaveStringToPre(mContext, "msg_read_id", array.getJSONObject(0).optString("id"));
								}
								unreadCount = 0;
							}
							for (int i = 0; i < array.length(); i++) {
								msgList.add(array.getJSONObject(i));
							}
							JSONUtils.addHasMore(array, jo, PAGE_COUNT);
						}
						OnMessageResponse(forMore ? url + "More" : url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		PAGINATION pagination = new PAGINATION();
		pagination.page = forMore ? (int) Math.ceil(msgList.size() * 1.0 / PAGE_COUNT) + 1 : 1;
		pagination.count = PAGE_COUNT;
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		send(ProtocolConst.MSGLIST, requestJsonObject, false, cb);
	}
}
