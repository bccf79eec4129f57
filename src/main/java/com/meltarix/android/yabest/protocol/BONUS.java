package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包。Written under the same keys as VOUCHERS, so a picked voucher and "not use" come back in
 * one form.
 */
@Table(name = "BONUS")
public class BONUS extends Model {

	/**红包类型id，0 表示不使用红包*/
	@Column(name = "type_id")
	public int type_id;

	/**红包名称*/
	@Column(name = "type_name")
	public String type_name;

	/**红包金额*/
	@Column(name = "type_money")
	public double type_money;

	public BONUS() {

	}

	/**
	 * The "not use" choice: no bonus type and nothing off, shown under the given name.
	 */
	public static BONUS createNoUseBonus(String name) {
		BONUS item = new BONUS();
		item.type_id = 0;
		item.type_name = name;
		item.type_money = 0;
		return item;
	}

	public static BONUS fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		BONUS item = new BONUS();
		item.type_id = jsonObject.optInt("type_id");
		item.type_name = jsonObject.optString("type_name");
		item.type_money = jsonObject.optDouble("type_money", 0);
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("type_id", type_id);
		item.put("type_name", type_name);
		item.put("type_money", type_money);
		return item;
	}
}
