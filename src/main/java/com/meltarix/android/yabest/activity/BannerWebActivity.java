/*
 * onCreate wires the back arrow to finish, turns on JavaScript, and puts each loaded page's title
 * in the top bar before it loads the url extra.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * A banner's page: the string extra "url" in a WebView, its links opening in the same view.
 */
public class BannerWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final TextView title = (TextView) findViewById(R.id.top_view_text);
		WebView webView = (WebView) findViewById(R.id.webview_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// With no client set, a tap on a link would go to a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// The top bar follows each page's title as the page reports it, so following a
				// link updates the bar too.
				title.setText(pageTitle);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
