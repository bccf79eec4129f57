/*
 * A comment in the circle, holding the user name, text and avatar. It is written and read under
 * the same three keys, so values survive a round trip, except that null becomes "".
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海淘圈评论
 */
@Table(name = "COMMENT_LIST")
public class COMMENT_LIST extends Model {

	/**评论人*/
	@Column(name = "user_name")
	public String user_name;

	/**评论内容*/
	@Column(name = "content")
	public String content;

	/**评论人头像，没有时为空字符串*/
	@Column(name = "header_image")
	public String header_image;

	public COMMENT_LIST() {

	}

	/**
	 * Returns null for a null object. Missing keys become "" rather than null.
	 */
	public static COMMENT_LIST fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		COMMENT_LIST item = new COMMENT_LIST();
		item.user_name = jsonObject.optString("user_name");
		item.content = jsonObject.optString("content");
		item.header_image = jsonObject.optString("header_image");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		// Null fields are left out, because put with null removes the key. fromJson turns those
		// missing keys into "".
		item.put("user_name", user_name);
		item.put("content", content);
		item.put("header_image", header_image);
		return item;
	}
}
