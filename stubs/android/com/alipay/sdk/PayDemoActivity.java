package com.alipay.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Alipay's pay screen (com.alipay.sdk.PayDemoActivity of the Alipay SDK, which no
 * registry serves). It shows the order the app hands over (string extras pay_order_number,
 * pay_order_subject, pay_totalGoodsPrice) and a pay button. It is billing and no payment can be
 * made here: paying always answers unpaid, Alipay's result 4000 (订单支付失败).
 */
public class PayDemoActivity extends Activity {

	public static final String RESULT_UNPAID = "4000";

	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		addText(layout, "订单号：" + getIntent().getStringExtra("pay_order_number"));
		addText(layout, "商品：" + getIntent().getStringExtra("pay_order_subject"));
		addText(layout, "金额：￥" + getIntent().getStringExtra("pay_totalGoodsPrice"));
		Button pay = new Button(this);
		pay.setId(android.R.id.button1);
		pay.setText("确认付款");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		layout.addView(pay);
		result = addText(layout, "");
		result.setId(android.R.id.message);
		setContentView(layout);
	}

	/** Answers the payment: always unpaid. */
	private void pay() {
		result.setText("resultStatus=" + RESULT_UNPAID + " 订单支付失败，未付款");
	}

	private TextView addText(LinearLayout layout, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		layout.addView(view);
		return view;
	}
}
