/*
 * onCreate reads the order passed as a serialized extra along with the good id, shows the order's
 * goods whose goods_id matches that id, and wires the upload button to OrderModel.sunOrder with
 * the order id, good id and the two text fields. The review reply arrives in OnMessageResponse,
 * which toasts and closes the screen. The listener added in onCreate is removed in onDestroy.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.GOODORDER;
import com.meltarix.android.yabest.protocol.ORDER_GOODS_LIST;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单：a review (title and text) of the good "good_id" of the order SunOrderMiddle passes under
 * its IT_KEY, sent to the server; a sent review closes the screen.
 */
public class SunOrderActivity extends BaseActivity implements BusinessResponse {
	private OrderModel orderModel;
	private GOODORDER order;
	private int good_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sun_order_layout);
		// The order comes whole from the intent as a Serializable, so showing its goods needs no
		// request.
		order = (GOODORDER) getIntent().getSerializableExtra(SunOrderMiddle.IT_KEY);
		// A missing "good_id" extra gives 0.
		good_id = getIntent().getIntExtra("good_id", 0);
		findViewById(R.id.sun_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout body = (LinearLayout) findViewById(R.id.sun_order_body);
		for (ORDER_GOODS_LIST good : order.goods_list) {
			// goods_id is a string in the order and good_id an int, so the id is turned into text
			// before comparing; e.g. 12 matches "12" but not "012".
			if (good.goods_id.equals(String.valueOf(good_id))) {
				View view = LayoutInflater.from(this).inflate(R.layout.sun_trade_body, body, false);
				((WebImageView) view.findViewById(R.id.sun_trade_body_image)).setImageWithURL(this, good.img.thumb, R.drawable.default_image);
				((TextView) view.findViewById(R.id.sun_trade_body_text)).setText(good.name);
				((TextView) view.findViewById(R.id.sun_trade_body_total)).setText(good.formated_shop_price);
				((TextView) view.findViewById(R.id.sun_trade_body_num)).setText("X " + good.goods_number);
				body.addView(view);
			}
		}
		final EditText title = (EditText) findViewById(R.id.sun_order_edit_top);
		final EditText content = (EditText) findViewById(R.id.sun_order_edit);
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		findViewById(R.id.sun_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read at the moment of the tap and sent as typed, empty text
				// included.
				orderModel.sunOrder(order.order_id, good_id, title.getText().toString(), content.getText().toString());
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The reply's status is not read: any reply for the review url shows the success toast and
		// closes the screen.
		if (url.endsWith(ProtocolConst.ORDER_REVIEW)) {
			new ToastView(this, R.string.successful_operation).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		orderModel.removeResponseListener(this);
		super.onDestroy();
	}
}
