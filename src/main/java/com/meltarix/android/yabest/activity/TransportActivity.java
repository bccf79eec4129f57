/*
 * onCreate shows the company and number from the intent, then asks the OrderModel for the tracking
 * of that number. OnMessageResponse rebuilds the list from the model's express_list, one row of
 * text and time per entry. The number is read once and used both on screen and in the request.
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
import com.meltarix.android.yabest.protocol.EXPRESS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流：the express company (string extra "order_org") and number ("order_sn") of an order, and
 * the tracking lines the server has for that parcel.
 */
public class TransportActivity extends BaseActivity implements BusinessResponse {
	private OrderModel orderModel;
	private LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transport_layout);
		findViewById(R.id.transport_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String express_sn = getIntent().getStringExtra("order_sn");
		((TextView) findViewById(R.id.transport_kuaidi_name)).setText(getString(R.string.express_company, getIntent().getStringExtra("order_org")));
		((TextView) findViewById(R.id.transport_kuaidi_num)).setText(getString(R.string.express_number, express_sn));
		// Kept in a field because OnMessageResponse refills it when the reply comes.
		list = (LinearLayout) findViewById(R.id.transport_item_list);
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		orderModel.getExpress(express_sn);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.ORDER_EXPRESS)) {
			// Cleared first so that a repeated reply replaces the rows instead of adding to them.
			list.removeAllViews();
			// No success flag is checked; the rows show whatever express_list the model holds, and
			// an empty list leaves the area blank.
			for (EXPRESS express : orderModel.express_list) {
				View view = LayoutInflater.from(this).inflate(R.layout.transport_item, list, false);
				((TextView) view.findViewById(R.id.transport_item_context)).setText(express.context);
				((TextView) view.findViewById(R.id.transport_item_time)).setText(express.time);
				list.addView(view);
			}
		}
	}

	@Override
	protected void onDestroy() {
		orderModel.removeResponseListener(this);
		super.onDestroy();
	}
}
