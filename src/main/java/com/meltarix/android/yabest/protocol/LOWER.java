/*
 * Holds a referred user's name, join date, points, commission and phone, converted to and from
 * JSON.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**我的下线*/
@Table(name = "LOWER")
public class LOWER{
	
	/**用户名字*/
	@Column(name = "user_name")
	public String user_name;
	/**加入时间*/
	@Column(name = "join_date")
	public String join_date;
	/**消费积分*/
	@Column(name = "xiaofeijifen")
	public int xiaofeijifen;
	/**佣金*/
	@Column(name = "yongjin")
	public Double yongjin;
	/**电话号码*/
	@Column(name = "mobile_phone")
	public String mobile_phone;
	
	public static LOWER fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}
		LOWER item = new LOWER();
		item.user_name = jsonObject.optString("user_name");
		// optInt gives 0 when missing and truncates a decimal, e.g. 12.9 becomes 12.
		item.xiaofeijifen = jsonObject.optInt("xiaofeijifen");
		// A missing or non-numeric yongjin gives 0, since put in toJson rejects NaN.
		item.yongjin = jsonObject.optDouble("yongjin", 0);
		item.join_date = jsonObject.optString("join_date");
		item.mobile_phone = jsonObject.optString("mobile_phone");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("user_name", user_name);
		item.put("join_date", join_date);
		item.put("xiaofeijifen", xiaofeijifen);
		// yongjin is a boxed Double, so on an object not built by fromJson it can be null, and put
		// then leaves the key out.
		item.put("yongjin", yongjin);
		item.put("mobile_phone", mobile_phone);
		
		return item;
	}
}
