/*
 * Base class for support-library fragments that inherit an empty BusinessResponse handler by
 * default.
 */
package com.braneza.BeeFramework.fragment;

import android.support.v4.app.Fragment;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements BusinessResponse{

	/**
	 * Ignores every response; subclasses override it to react.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}
}
