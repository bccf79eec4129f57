/*
 * Keeps a daily article's comments in review_list. upload posts a new comment without a callback
 * of its own, and getReviewsMore asks FORUM_COMMENT for the next page and appends it. The page
 * asked for comes from review_list's size, and nothing here clears the list, so comments of
 * another article would be paged on after the ones held.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.REVIEW;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日发现的评论：发表评论，按页取更多评论（接在 review_list 后面）
 */
public class ReviewModel extends BaseModel {

	public ArrayList<REVIEW> review_list = new ArrayList<REVIEW>();

	public static final int PAGE_COUNT = 10;

	public ReviewModel(Context context) {
		super(context);
	}

	public void upload(int article_id, String content, String user_name) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("article_id", article_id);
			requestJsonObject.put("content", content);
			requestJsonObject.put("user_name", user_name);
		} catch (JSONException e) {
		}
		post(ProtocolConst.COMMENTS_UPLOAD, requestJsonObject, false, null);
	}

	/**
	 * Asks for the page after the comments already in review_list and adds it to the list.
	 */
	public void getReviewsMore(int article_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ReviewModel.this.callback(url, jo, status);
				try {
					// A null reply or a failed status adds nothing and tells no listener; only a
					// successful page reaches OnMessageResponse.
					if (jo != null && STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
						JSONArray data = jo.optJSONArray("data");
						for (int i = 0; data != null && i < data.length(); i++) {
							review_list.add(REVIEW.fromJson(data.getJSONObject(i)));
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		PAGINATION pagination = new PAGINATION();
		// Example: 10 comments held ask for page 2, 15 ask for ceil(1.5)+1 = page 3, and none asks
		// for page 1.
		pagination.page = (int) Math.ceil(review_list.size() * 1.0 / PAGE_COUNT) + 1;
		pagination.count = PAGE_COUNT;
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("article_id", article_id);
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		send(ProtocolConst.FORUM_COMMENT, requestJsonObject, false, cb);
	}
}
