/*
 * Holds a button's name, link and picture, read from or written to JSON, with its name choosing
 * the screen class it opens.
 */
package com.meltarix.android.yabest.protocol;

import com.meltarix.android.yabest.fragment.XSTMTopicFragment;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only a button named 限时特卖 gets a target screen. All other buttons keep action null.
 */
@Table(name = "ActivityButton")
public class ActivityButton {
	/**名称*/
	@Column(name = "name")
	public String name = null;
	/**链接*/
	@Column(name = "url")
	public String url = null;
	/**图片地址*/
	@Column(name = "pic")
	public String pic = null;
	/**活动*/
	@Column(name = "action")
	public Class action = null;
	

	public ActivityButton(){
	
	}
	/**
	 * name must not be null, because nameToAction calls toLowerCase on it.
	 */
	public ActivityButton(String name, String url, String pic){
		this.name = name;
		this.url = url;
		this.pic = pic;
		this.action = nameToAction(name);
	}
	
	/**
	 * optString returns "" for a missing key, so name is never null here and nameToAction cannot
	 * fail; null input returns null.
	 */
	public static ActivityButton fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		ActivityButton item = new ActivityButton();

		item.name = jsonObject.optString("name");
		item.url = jsonObject.optString("url");
		item.pic = jsonObject.optString("pic");
		item.action = nameToAction(item.name);
		return item;
	}
	
	private static Class nameToAction(String name){
		if (name.toLowerCase().equals("限时特卖")) {
			return XSTMTopicFragment.class;
		}
		return null;
	}

	/**
	 * action is not written, so a reader rebuilds it from name, as fromJson does.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();

		item.put("name", name);
		item.put("url", url);
		item.put("pic", pic);
		
		return item;
	}
}
