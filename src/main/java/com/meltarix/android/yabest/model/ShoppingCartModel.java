package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;
import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's cart. goods_num of the shared instance is the count the cart tab shows.
 */
public class ShoppingCartModel extends BaseModel {

	private static ShoppingCartModel instance;
	public int goods_num;

	public static ShoppingCartModel getInstance(Context context) {
		if (instance == null) {
			instance = new ShoppingCartModel(context);
		}
		return instance;
	}

	public ShoppingCartModel(Context context) {
		super(context);
	}

	/**
	 * Reads the cart's goods count into the shared instance; signed out, the server refuses and the
	 * count stays.
	 */
	public void homeCartList() {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		post(ProtocolConst.CARTLIST, requestJsonObject, false, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				getInstance(mContext).goods_num = jo.optJSONObject("data").optJSONObject("total").optInt("goods_number");
			}
		});
	}

	/**
	 * Asks the server whether the typed red packet code is one of the user's usable vouchers; the
	 * reply's data is that voucher, or its status says why not.
	 */
	public void validateBonus(String bonus_sn) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("bonus_sn", bonus_sn);
		} catch (JSONException e) {
		}
		post(ProtocolConst.VALIDATE_BONUS, requestJsonObject, false, null);
	}
}
