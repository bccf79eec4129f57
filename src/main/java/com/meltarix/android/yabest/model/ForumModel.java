/*
 * Sends forum post requests and keeps fetched comments in comments_list. Each call reuses the
 * caller's JSONObject as the request body after adding session or pagination to it. The first-page
 * and next-page calls share fetchComments, which works out the page number from how many comments
 * are already held.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.COMMENT_LIST;
import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.SESSION;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海淘圈：帖子详情、点赞和取消点赞、评论列表（comments_list，按页）和发表评论。
 * 点赞和评论要登录，请求里带 session。
 */
public class ForumModel extends BaseModel {

	public ArrayList<COMMENT_LIST> comments_list = new ArrayList<COMMENT_LIST>();

	/**
	 * Comments per page, and also the divisor fetchComments uses to turn the held count into a
	 * page number.
	 */
	public static final int PAGE_COUNT = 10;

	public ForumModel(Context context) {
		super(context);
	}

	/** {single_id} */
	public void getHaiTaoQuanDetail(JSONObject js) {
		post(ProtocolConst.SINGLE_EDTAIL, js, false, null);
	}

	/** {single_id, single_like}: 1 likes, -1 takes the like back. */
	public void setZan(JSONObject js) {
		withSession(js);
		post(ProtocolConst.SINGLE_HANDLER, js, false, null);
	}

	/** {content, single_id, parent_id, order_id} */
	public void sendComment(JSONObject js) {
		withSession(js);
		post(ProtocolConst.SINGLE_HANDLER_COMMENT, js, false, null);
	}

	/** {id_value, comment_type}: the first page replaces comments_list. */
	public void getCommentsList(JSONObject js) {
		fetchComments(js, false);
	}

	/** The page after the comments already in comments_list, added to it. */
	public void getMoreCommentsList(JSONObject js) {
		fetchComments(js, true);
	}

	private void fetchComments(JSONObject js, final boolean forMore) {
		PAGINATION pagination = new PAGINATION();
		// The next page is the number of pages held plus one: 20 comments held gives ceil(20/10)+1
		// = 3, and an empty list gives 1.
		pagination.page = forMore ? (int) Math.ceil(comments_list.size() * 1.0 / PAGE_COUNT) + 1 : 1;
		pagination.count = PAGE_COUNT;
		try {
			js.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		post(ProtocolConst.COMMENT_LIST, js, false, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				// A first-page reply empties the list only when it arrives, so the older comments
				// stay shown until then.
				if (!forMore) {
					comments_list.clear();
				}
				JSONArray data = jo.optJSONArray("data");
				// A missing data array adds nothing instead of failing.
				for (int i = 0; data != null && i < data.length(); i++) {
					comments_list.add(COMMENT_LIST.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	private void withSession(JSONObject js) {
		try {
			js.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
	}
}
