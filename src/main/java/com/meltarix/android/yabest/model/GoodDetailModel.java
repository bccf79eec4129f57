/*
 * Fetches one good's details into goodDetail and posts add-to-cart requests that carry the current
 * session.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.GOODS;
import com.meltarix.android.yabest.protocol.SESSION;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One good: its detail (goodDetail, empty until fetched) and adding it to the signed-in user's
 * cart.
 */
public class GoodDetailModel extends BaseModel {

	public int goodId;
	public GOODS goodDetail = new GOODS();

	public GoodDetailModel(Context context) {
		super(context);
	}

	public void fetchGoodDetail(int goodId) {
		// The id is set when the request is sent but goodDetail only when the reply arrives, so
		// for a while the two can refer to different goods.
		this.goodId = goodId;
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("goods_id", goodId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.GOODSDETAIL, requestJsonObject, true, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				goodDetail = GOODS.fromJson(jo.optJSONObject("data"));
			}
		});
	}

	/**
	 * Uses its own goodId argument, not the field, and sends spec's integers as a JSON array along
	 * with the quantity.
	 */
	public void cartCreate(int goodId, ArrayList<Integer> spec, int number) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("goods_id", goodId);
			requestJsonObject.put("spec", new JSONArray(spec));
			requestJsonObject.put("number", number);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CARTCREATE, requestJsonObject, true, null);
	}
}
