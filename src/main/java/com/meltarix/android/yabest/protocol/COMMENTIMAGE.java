/*
 * Wraps one image URL of a comment and maps it to and from JSON under img_url.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论图片
 */
@Table(name = "COMMENTIMAGE")
public class COMMENTIMAGE extends Model {

	/**图片地址*/
	@Column(name = "img_url")
	public String img_url;

	public COMMENTIMAGE() {

	}

	public static COMMENTIMAGE fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		COMMENTIMAGE item = new COMMENTIMAGE();
		// A missing img_url becomes "". A null object gives a null item.
		item.img_url = jsonObject.optString("img_url");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		// A null img_url is left out, since put with null removes the key.
		item.put("img_url", img_url);
		return item;
	}
}
