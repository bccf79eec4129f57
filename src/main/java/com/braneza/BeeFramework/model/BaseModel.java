package com.braneza.BeeFramework.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.view.ToastView;
import com.meltarix.android.ergouhaitao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every model: sends requests through aq and hands each reply to the listeners.
 */
public class BaseModel implements BusinessResponse {

	protected BeeQuery aq;
	protected Context mContext;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		aq = new BeeQuery(context);
		mContext = context;
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/**
	 * A reply that never arrived (no connection, no answer) tells the user to check the network.
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		if (jo == null) {
			ToastView toast = new ToastView(mContext, R.string.check_the_network);
			toast.show();
		}
	}

	/**
	 * What a model does with a reply whose status succeeded, before the listeners get it.
	 */
	protected interface Reply {
		void succeeded(JSONObject jo) throws JSONException;
	}

	/**
	 * Sends request to url; a reply that arrived runs onSucceed (if any) when its status succeeded,
	 * then goes to the listeners.
	 */
	protected void post(String url, JSONObject request, boolean progress, final Reply onSucceed) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BaseModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (onSucceed != null && jo.optJSONObject("status").optInt("succeed") == 1) {
							onSucceed.succeeded(jo);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		send(url, request, progress, cb);
	}

	/**
	 * Sends request to url as the form field json (a null request sends no fields) for cb;
	 * progress shows the wait dialog until the reply.
	 */
	protected void send(String url, JSONObject request, boolean progress, BeeCallback<JSONObject> cb) {
		cb.url(url).type(JSONObject.class);
		if (request != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("json", request.toString());
			cb.params(params);
		}
		if (progress) {
			ProgressDialog pd = new ProgressDialog(mContext);
			pd.setMessage("请稍后...");
			aq.progress(pd);
		}
		aq.ajax(cb);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : businessResponseArrayList) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
