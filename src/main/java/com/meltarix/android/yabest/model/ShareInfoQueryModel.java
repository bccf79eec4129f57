/*
 * Requests share information for a type name and keeps the parsed result in shareInfo for later
 * readers. fetchData sends {"type_name": ...} as the "json" form parameter while a progress dialog
 * shows. The callback first runs the done hook, then checks the status and error_code. Only
 * error_code "0" stores shareInfo and calls OnMessageResponse; every other outcome shows a toast
 * instead.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.SHAREINFO;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.ToastView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoQueryModel extends BaseModel {

	private String url = ProtocolConst.SHAREINFO;
	public SHAREINFO shareInfo = null;
	
	public ShareInfoQueryModel(Context context) {
		super(context);
	}
	
	public void fetchData(String type_name)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Subclass hook that runs on every response before any parsing, including failed
				// ones.
				done(url, jo, status);
				try {
					// If jo is null, this call throws, and the catch block shows the exception
					// message as a toast.
					STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
					if(responseStatus.succeed == 1)
					{
						JSONObject data = jo.optJSONObject("data");
						if(data != null)
						{
							String error_code = data.optString("error_code");
							String error_message = data.optString("error_message");
							if(error_code != null && error_message != null)
							{
								// A missing error_code makes optString return "", which is not
								// "0". For example, data {"error_message":"x"} shows toast "x" and
								// then the generic failure toast below.
								if(error_code.equals("0"))
								{
									shareInfo = SHAREINFO.fromJson(data.optJSONObject("share_info"));
									OnMessageResponse(url, jo, status);
									return;
								}
								else
								{
									ToastView dialog = new ToastView(mContext, error_message);
									dialog.show();
								}
							}
						}
					}

					// Reached by every non-success path that did not return, including after the
					// error_message toast above.
					ToastView dialog = new ToastView(mContext, "获取分享信息失败！");
					dialog.show();
				}
				catch (Exception ex)
				{
					ToastView dialog = new ToastView(mContext, ex.getMessage());
					dialog.show();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("type_name", type_name);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}
	
	protected void done(String url, JSONObject jo, AjaxStatus status) {
	}
}
