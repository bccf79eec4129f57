package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.view.ToastView;
import com.meltarix.android.ergouhaitao.R;

import java.util.ArrayList;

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

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : businessResponseArrayList) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
