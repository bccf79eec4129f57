/*
 * onCreate registers with an OrderModel and requests the detail of the order id from the intent.
 * When the order-detail reply arrives, OnMessageResponse reads the model's order_detail and writes
 * its state, number, time, one row per ordered good and the three amounts into the layout. Each
 * value goes through a format string resource, so the wording comes from the resources and only
 * the raw fields come from the model.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.ORDERDETAIL;
import com.meltarix.android.yabest.protocol.ORDER_GOODS_LIST;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情：the state, goods and amounts of the order the int extra "order_id" names, from the
 * server.
 */
public class OrderDetailActivity extends BaseActivity implements BusinessResponse {
	private OrderModel orderModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		((TextView) findViewById(R.id.top_view_text)).setText(R.string.order_detail);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		// A missing "order_id" extra gives 0.
		orderModel.getOrderDetail(getIntent().getIntExtra("order_id", 0));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// No success flag is checked here, so any reply for this url renders whatever order_detail
		// the model holds.
		if (url.endsWith(ProtocolConst.ORDER_DETAIL)) {
			ORDERDETAIL detail = orderModel.order_detail;
			((TextView) findViewById(R.id.order_detail_state)).setText(getString(R.string.deliverStatus, detail.order_status));
			((TextView) findViewById(R.id.order_detail_id)).setText(getString(R.string.order_number, detail.order_sn));
			((TextView) findViewById(R.id.order_detail_time)).setText(getString(R.string.tradeitem_time, detail.order_time));
			LinearLayout goods = (LinearLayout) findViewById(R.id.order_detail_listView);
			// Clearing first means a second reply replaces the rows instead of appending a
			// duplicate set.
			goods.removeAllViews();
			for (ORDER_GOODS_LIST good : detail.goods_list) {
				// Inflated with the container as parent but not attached, so the row keeps the
				// layout params from its XML; addView below attaches it.
				View view = LayoutInflater.from(this).inflate(R.layout.order_detail_good_item, goods, false);
				((TextView) view.findViewById(R.id.order_detail_good_name)).setText(good.name);
				((TextView) view.findViewById(R.id.order_detail_good_num)).setText("X " + good.goods_number);
				((TextView) view.findViewById(R.id.order_detail_good_money)).setText(good.formated_shop_price);
				// Each row shows the count as "X " plus the number, e.g. goods_number 3 shows "X
				// 3".
				goods.addView(view);
			}
			((TextView) findViewById(R.id.order_detail_money)).setText(getString(R.string.order_goods_amount, detail.goods_amount));
			((TextView) findViewById(R.id.order_detail_freight)).setText(getString(R.string.order_detail_freight_s, detail.shipping_fee));
			((TextView) findViewById(R.id.order_detail_all_money)).setText(getString(R.string.total_price, detail.total_fee));
		}
	}

	@Override
	protected void onDestroy() {
		orderModel.removeResponseListener(this);
		super.onDestroy();
	}
}
