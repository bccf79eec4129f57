/*
 * Lists the goods of one order that arrives as a serialized GOODORDER under IT_KEY. setGoodList
 * inflates one row per item into the body layout, with a thumbnail, name, price and quantity.
 * Tapping a row opens SunOrderActivity with the whole order and that item's numeric id. If the id
 * is not a positive integer, a toast is shown instead.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.GOODORDER;
import com.external.activeandroid.util.LocalSharedHelper;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

public class SunOrderMiddle extends Activity {
	/**
	 * Used both to read this screen's order extra and to pass the order on to SunOrderActivity.
	 */
	public static final String IT_KEY = "com.meltarix.orderdetail.sun";
	private GOODORDER mGood;
	private LinearLayout body;
	private int good_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sun_order_detail_item);
		body = (LinearLayout) findViewById(R.id.sun_order_detail);
		mGood = (GOODORDER) getIntent().getSerializableExtra(
				IT_KEY);
		setGoodList();
		setTitleBg();
	}

	public void setTitleBg() {
		TextView top_text = (TextView) findViewById(R.id.top_view_text);
		top_text.setText(getResources().getString(R.string.sun_order_shai));
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void setGoodList() {
		// Rows are added in list order; an empty goods_list leaves the body empty.
		for (int i = 0; i < mGood.goods_list.size(); i++) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.sun_trade_body, null);
			WebImageView image = (WebImageView) view
					.findViewById(R.id.sun_trade_body_image);
			TextView text = (TextView) view
					.findViewById(R.id.sun_trade_body_text);
			TextView total = (TextView) view
					.findViewById(R.id.sun_trade_body_total);
			TextView num = (TextView) view.findViewById(R.id.sun_trade_body_num);
			body.addView(view);

			String imageType = LocalSharedHelper.ReadStringFromPre(this,
					"imageType", "mind");
			// Whatever imageType and netType hold ("mind" and "wifi" when unset), each branch
			// loads the item's thumb with default_image as the placeholder.
			if (imageType.equals("high")) {
				image.setImageWithURL(getApplicationContext(),
						mGood.goods_list.get(i).img.thumb,
						R.drawable.default_image);
			} else if (imageType.equals("low")) {
				image.setImageWithURL(getApplicationContext(),
						mGood.goods_list.get(i).img.thumb,
						R.drawable.default_image);
			} else {
				String netType = LocalSharedHelper.ReadStringFromPre(this,
						"netType", "wifi");
				if (netType.equals("wifi")) {
					image.setImageWithURL(getApplicationContext(),
							mGood.goods_list.get(i).img.thumb,
							R.drawable.default_image);
				} else {
					image.setImageWithURL(getApplicationContext(),
							mGood.goods_list.get(i).img.thumb,
							R.drawable.default_image);
				}
			}
			text.setText(mGood.goods_list.get(i).name);
			total.setText(mGood.goods_list.get(i).formated_shop_price);
			// Quantity is shown as "X " plus the count, for example "X 2".
			num.setText("X " + mGood.goods_list.get(i).goods_number);
			// Copied into a final local so each row's listener keeps its own id.
			final String goods_id = mGood.goods_list.get(i).goods_id;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到发表评论
					Intent it = new Intent(getApplicationContext(),
							SunOrderActivity.class);
					GOODORDER order = mGood;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(IT_KEY, order);
					it.putExtras(mBundle);
					int value = -1;
					try {
						// A null or non-numeric id throws, is caught, and leaves value at -1.
						value = Integer.parseInt(goods_id);
					} catch (Exception e) {
					}
					// Zero, negative and unparsable ids all stop here; for example "0" or "abc"
					// shows the toast, while "12" goes on as good_id 12.
					if (value <= 0) {
						ToastView toast = new ToastView(getApplicationContext(),R.string.cannot_query_goods_info);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					it.putExtra("good_id", value);
					startActivity(it);
				}
			});

		}
	}
}
