package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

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
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShoppingCartModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							getInstance(mContext).goods_num = jo.optJSONObject("data").optJSONObject("total").optInt("goods_number");
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.CARTLIST).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	/**
	 * Asks the server whether the typed red packet code is one of the user's usable vouchers; the
	 * reply's data is that voucher, or its status says why not.
	 */
	public void validateBonus(String bonus_sn) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShoppingCartModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("bonus_sn", bonus_sn);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.VALIDATE_BONUS).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
