/*
 * onCreate sets the title and back button, then loads the HTML string from the intent into the
 * WebView as utf-8 text/html. SystemSetting.BaseURL is the base, so relative links and resources
 * in the page resolve against that address.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.SystemSetting;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * 网页支付：the server's pay page (the string extra "html" from the order/pay reply) in a WebView.
 */
public class PayWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_web);
		((TextView) findViewById(R.id.top_view_text)).setText(R.string.order_pay);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.pay_web);
		webView.loadDataWithBaseURL(SystemSetting.BaseURL, getIntent().getStringExtra("html"), "text/html", "utf-8", null);
	}
}
