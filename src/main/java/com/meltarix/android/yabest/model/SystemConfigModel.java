/*
 * Fetches server configuration and writes it into static SystemSetting fields that the rest of the
 * app reads. On success it sets the base URL and the single-picture width and height, falling back
 * to the default URL or 800 when a value is blank. A failed status or any exception resets only
 * BaseURL to its default.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONObject;

public class SystemConfigModel extends BaseModel {

	private String url = ProtocolConst.SYSTEMCONFIG;
	
	public SystemConfigModel(Context context) {
		super(context);
	}
	
	public void fetchData()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				done(url, jo, status);
				try {
					STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
					if(responseStatus.succeed == 1)
					{
						JSONObject data = jo.optJSONObject("data");
						// When data is absent, the status is still success but no setting changes.
						if(data != null)
						{
							String ip_or_domain = data.optString("ip_or_domain");
							if(ip_or_domain != null && !ip_or_domain.equals(""))
							{
								SystemSetting.BaseURL = ip_or_domain;
							}
							else
							{
								SystemSetting.BaseURL = SystemSetting.BaseURL_Default;
							}
							
							String single_pic_width = data.optString("single_pic_width");
							if(single_pic_width != null && !single_pic_width.trim().equals(""))
							{
								// The blank check trims the text, but parseInt gets the untrimmed
								// string, so " 640" or "abc" throws. The catch then resets BaseURL
								// to the default, even if ip_or_domain was just applied, and the
								// height is left as it was.
								SystemSetting.SINGLE_PIC_WIDTH = Integer.parseInt(single_pic_width);
							}
							else
							{
								SystemSetting.SINGLE_PIC_WIDTH = 800;
							}

							String single_pic_height = data.optString("single_pic_height");
							if(single_pic_height != null && !single_pic_height.trim().equals(""))
							{
								SystemSetting.SINGLE_PIC_HEIGHT = Integer.parseInt(single_pic_height);
							}
							else
							{
								SystemSetting.SINGLE_PIC_HEIGHT = 800;
							}
						}
					}
					else
					{
						SystemSetting.BaseURL = SystemSetting.BaseURL_Default;
					}
				}
				catch (Exception ex)
				{
					// Resets only BaseURL; any width already parsed during this response stays
					// set.
					SystemSetting.BaseURL = SystemSetting.BaseURL_Default;
				}
			}
		};
		cb.url(url).type(JSONObject.class);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}
	
	protected void done(String url, JSONObject jo, AjaxStatus status) {
	}
}
