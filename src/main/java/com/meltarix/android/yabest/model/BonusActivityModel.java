/*
 * Keeps a paged list of vouchers fetched from ProtocolConst.BONUSACTIVITY, with no cache.
 * getBonusActivity posts the page request. Its callback passes the reply to the base callback,
 * then on success replaces or appends vouchers, parses the paginated block and notifies listeners
 * through OnMessageResponse.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.PAGINATED;
import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.protocol.VOUCHERS;
import com.external.activeandroid.util.JSONUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusActivityModel extends BaseModel {
	private STATUS responseStatus;
	public ArrayList<VOUCHERS> bouns_list = new ArrayList<VOUCHERS>();
	/**
	 * Reparsed from every non-null reply, whether or not it succeeded.
	 */
	public PAGINATED paginated; 
	public int PAGE_COUNT = 10;
	
	public BonusActivityModel(Context context) {
		super(context);
	}
	
	public void getBonusActivity(final boolean forMore) {
		
		String url = ProtocolConst.BONUSACTIVITY;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs before the null check, so the base callback sees failed requests too.
				BonusActivityModel.this.callback(url, jo, status);
				if (jo == null) {
					// No reply arrived: callback has told the user, and the vouchers stay as they
					// were.
					return;
				}
				try {
					responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
					if(responseStatus.succeed == 1)
					{
						JSONArray dataJsonArray = jo.optJSONArray("data");
						// On a successful refresh the list is cleared before the data array is
						// checked, so a reply with no data leaves it empty.
						if(forMore != true){
							bouns_list.clear();
						}
						if (dataJsonArray != null && dataJsonArray.length() >= 0) {
							for (int i = 0; i < dataJsonArray.length(); i++) {
								JSONObject bounsJsonObject = dataJsonArray.getJSONObject(i);
								VOUCHERS bouns_list_Item = VOUCHERS.fromJson(bounsJsonObject);
								bouns_list.add(bouns_list_Item);
							}
							JSONUtils.addHasMore(dataJsonArray, jo, PAGE_COUNT);
						}
						else{
							JSONUtils.addHasMore(null, jo, PAGE_COUNT);
						}
					}
					else{
						JSONUtils.addHasMore(null, jo, PAGE_COUNT);
					}
					paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		};
		
		PAGINATION pagination = new PAGINATION();
		
		if (forMore == false) {
			// Unlike the goods models, a refresh asks for page 1 with the normal page size.
			pagination.page = 1;
			pagination.count = PAGE_COUNT;
		} else {
			if (bouns_list == null || bouns_list.size() == 0) {
				pagination.page = 1;
			} else {
				// For example, 10 vouchers held give ceil(1.0)+1 = 2, and 15 give ceil(1.5)+1 = 3.
				pagination.page = (int) Math.ceil(bouns_list.size() * 1.0 / PAGE_COUNT) + 1;
			}
			pagination.count = PAGE_COUNT;
		}
		JSONObject requestJsonObject = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e1) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
		
	}

}
