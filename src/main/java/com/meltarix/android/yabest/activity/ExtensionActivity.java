/*
 * Shows the user's promotion QR code and lets it be shared. onCreate reads qrcode_type from the
 * intent, sets the title and share text for types "0", "1" and "2", and asks ExtensionModel for
 * the code. OnMessageResponse loads the code image and turns on the share button, or shows the
 * error and closes the screen. The share button stays disabled until that reply, so share_url and
 * qrcode_image_url are set before any share.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.ExtensionModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.external.activeandroid.util.ShareSDKHelper;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码
 * 
 *
 */
public class ExtensionActivity extends Activity implements BusinessResponse , View.OnClickListener{

	private ExtensionModel eModel;
	private WebImageView imageView;
	
	private ImageView share;
	
	String filePath;
	//二维码中图片的url
	String qrcode_image_url;
	/**
	 * Taken from the reply's "qrcode" field and used as the shared link.
	 */
	String share_url;
	/**
	 * Stays null when qrcode_type is not "0", "1" or "2".
	 */
	String show_text;
	private String qrcode_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extension_layout);
		
		TextView top_text = (TextView) findViewById(R.id.top_view_text);
		top_text.setText(getResources().getString(R.string.my_extension));
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ExtensionActivity.this.finish();
			}
		});
		
		// Reuses the top bar's search slot as the share button.
		share = (ImageView)findViewById(R.id.top_view_search);
		share.setImageDrawable(getResources().getDrawable(R.drawable.item_info_header_share_icon));
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);
		// Enabled only after a successful reply fills the URLs that the share call needs.
		share.setEnabled(false);
		
		imageView = (WebImageView) findViewById(R.id.extension_img);
		
		qrcode_type = getIntent().getStringExtra("qrcode_type");
		String title_suffix;
		System.out.println(qrcode_type +"---------------------");
		// Other types keep the plain title set above.
		if("0".equals(qrcode_type)){
			title_suffix = "二维码扫一扫";
			top_text.setText(getResources().getString(R.string.my_extension) + "-" + title_suffix);
			show_text = "示例商城(4000000000)";
		}else if("1".equals(qrcode_type)){
			title_suffix = "二维码扫一扫";
			top_text.setText(getResources().getString(R.string.my_extension) + "-" + title_suffix);
			show_text = "示例商城(4000000000)";
		}else if("2".equals(qrcode_type)){
			title_suffix = "二维码扫一扫";
			top_text.setText(getResources().getString(R.string.my_extension) + "-" + title_suffix);
			show_text = "示例商城(4000000000)";
		}
		
		eModel = new ExtensionModel(this.getApplicationContext());
		eModel.addResponseListener(this);
		// The reply arrives in OnMessageResponse.
		eModel.applyExtension("", "queryERCode" , qrcode_type);
		
	}
	
	private String getFileRoot(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			File external = context.getExternalFilesDir(null);
	        if (external != null) {
	        	return external.getAbsolutePath();
	        }
		}
		return context.getFilesDir().getAbsolutePath();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Checks the model's status instead of the URL, so any reply is handled here; a status
		// other than 1 does nothing and leaves sharing disabled.
		if (eModel.responseStatus.succeed == 1) {
			JSONObject data = jo.optJSONObject("data");
			if(data == null){
				ToastView dialog = new ToastView(ExtensionActivity.this, "获取二维码信息失败！");
				dialog.show();
				ExtensionActivity.this.finish();
				return;
			}
			// optInt gives 0 when error_code is missing, so such a reply counts as success.
			int error_code = data.optInt("error_code");
			if(error_code == 0){
				share_url = data.optString("qrcode");
				qrcode_image_url = data.optString("qrcode_img");
				imageView.setImageWithURL(this, qrcode_image_url);
				share.setEnabled(true);
			}else{
				String error_message = data.optString("error_message");
				ToastView dialog = new ToastView(ExtensionActivity.this,
						error_message);
				dialog.show();
				ExtensionActivity.this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_view_search:
			// Shares the code's link together with its image and the text chosen for the type.
			ShareSDKHelper.showShare(ExtensionActivity.this.getApplicationContext(), show_text, share_url, SystemSetting.AboutUs,
					qrcode_image_url, share_url, share_url, show_text, share_url, false, null, false);
			break;
		}
		
	}
}
