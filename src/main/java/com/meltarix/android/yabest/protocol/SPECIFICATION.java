/*
 * A product specification with its name, type and values. fromJson reads each value through
 * SPECIFICATION_VALUE.fromJson, and toJson writes them back the same way.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格
 */
@Table(name = "SPECIFICATION")
public class SPECIFICATION extends Model {

	/**单选规格的 attr_type，其余为复选*/
	public static final String SINGLE_SELECT = "1";

	/**规格名称*/
	@Column(name = "name")
	public String name;

	/**规格类型，见 SINGLE_SELECT*/
	@Column(name = "attr_type")
	public String attr_type;

	/**
	 * Starts empty rather than null. A missing "value" array leaves it empty.
	 */
	public ArrayList<SPECIFICATION_VALUE> value = new ArrayList<SPECIFICATION_VALUE>();

	public SPECIFICATION() {

	}

	public static SPECIFICATION fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		SPECIFICATION item = new SPECIFICATION();
		item.name = jsonObject.optString("name");
		// Kept as text, so it is compared against the string SINGLE_SELECT.
		item.attr_type = jsonObject.optString("attr_type");
		JSONArray array = jsonObject.optJSONArray("value");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject subItemObject = array.getJSONObject(i);
				// A non-object element makes getJSONObject throw and ends the parse. So after
				// parsing the list holds no nulls.
				item.value.add(SPECIFICATION_VALUE.fromJson(subItemObject));
			}
		}
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		JSONArray jsArray = new JSONArray();
		item.put("name", name);
		item.put("attr_type", attr_type);
		for (int i = 0; i < value.size(); i++) {
			jsArray.put(value.get(i).toJson());
		}
		// Always written, as an empty array when there are no values.
		item.put("value", jsArray);
		return item;
	}
}
