package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.GOODS;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
		this.goodId = goodId;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GoodDetailModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							goodDetail = GOODS.fromJson(jo.optJSONObject("data"));
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("goods_id", goodId);
		} catch (JSONException e) {
		}
		send(ProtocolConst.GOODSDETAIL, requestJsonObject, cb);
	}

	public void cartCreate(int goodId, ArrayList<Integer> spec, int number) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GoodDetailModel.this.callback(url, jo, status);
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
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("goods_id", goodId);
			requestJsonObject.put("spec", new JSONArray(spec));
			requestJsonObject.put("number", number);
		} catch (JSONException e) {
		}
		send(ProtocolConst.CARTCREATE, requestJsonObject, cb);
	}

	private void send(String url, JSONObject requestJsonObject, BeeCallback<JSONObject> cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}
}
