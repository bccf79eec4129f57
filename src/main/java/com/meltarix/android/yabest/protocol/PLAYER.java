package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图
 */
@Table(name = "PLAYER")
public class PLAYER extends Model {

	/**点击动作：goods 打开商品，category 按链接跳转*/
	@Column(name = "action")
	public String action;

	/**动作对象id，如商品id*/
	@Column(name = "action_id")
	public int action_id;

	/**图片*/
	@Column(name = "photo")
	public PHOTO photo;

	/**链接*/
	@Column(name = "url")
	public String url;

	public PLAYER() {

	}

	/**
	 * Returns null for a null object. The picture is read from the nested "photo" object, and
	 * stays null when that is missing.
	 */
	public static PLAYER fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PLAYER item = new PLAYER();
		item.action = jsonObject.optString("action");
		item.action_id = jsonObject.optInt("action_id");
		item.photo = PHOTO.fromJson(jsonObject.optJSONObject("photo"));
		item.url = jsonObject.optString("url");
		return item;
	}

	/**
	 * photo is written with PHOTO's short keys, which fromJson reads back.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("action", action);
		item.put("action_id", action_id);
		if (photo != null) {
			item.put("photo", photo.toJson());
		}
		item.put("url", url);
		return item;
	}
}
