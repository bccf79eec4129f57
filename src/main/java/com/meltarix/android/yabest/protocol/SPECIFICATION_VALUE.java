/*
 * Maps one specification value between a server JSON object with the keys id and label and an
 * ActiveAndroid row. fromJson and toJson use the same two keys.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格的一个可选值
 */
@Table(name = "SPECIFICATION_VALUE")
public class SPECIFICATION_VALUE extends Model {

	/**
	 * The row stores the value's id in a column named SPECIFICATION_VALUE_id, while the JSON key
	 * stays plain id.
	 */
	@Column(name = "SPECIFICATION_VALUE_id")
	public int id;

	@Column(name = "label")
	public String label;

	public SPECIFICATION_VALUE() {

	}

	/**
	 * A missing or non-numeric id reads as 0 and a missing label as an empty string, because
	 * optInt and optString give defaults instead of throwing.
	 */
	public static SPECIFICATION_VALUE fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		SPECIFICATION_VALUE item = new SPECIFICATION_VALUE();
		item.id = jsonObject.optInt("id");
		item.label = jsonObject.optString("label");
		return item;
	}

	/**
	 * A null label leaves no label key at all, since JSONObject.put with a null value removes the
	 * key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("id", id);
		item.put("label", label);
		return item;
	}
}
