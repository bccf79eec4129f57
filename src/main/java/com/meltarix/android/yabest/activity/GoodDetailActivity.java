/*
 * Builds the screen, registers itself as a listener on a GoodDetailModel and asks the model for
 * the good whose id came in the intent. The model's reply comes back through OnMessageResponse,
 * which fills the picture, name and two prices from the model's goodDetail. Registration happens
 * before the fetch, so the reply has a listener to reach, and onDestroy unregisters it.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.GoodDetailModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.GOODS;
import com.external.activeandroid.util.CommonMethod;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The good named by the int extra "good_id": its picture, name and prices from the server.
 */
public class GoodDetailActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Created in onCreate and shared with OnMessageResponse and onDestroy; its goodDetail holds
	 * the fetched good.
	 */
	private GoodDetailModel dataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_detail_activity);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_view_text)).setText(R.string.gooddetail_product);
		dataModel = new GoodDetailModel(this);
		dataModel.addResponseListener(this);
		// A missing "good_id" extra yields 0, and that 0 is still sent as the id.
		dataModel.fetchGoodDetail(getIntent().getIntExtra("good_id", 0));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only a goods-detail reply whose status.succeed is 1 updates the views; other urls and
		// failed replies leave them as they were.
		if (url.endsWith(ProtocolConst.GOODSDETAIL) && jo.optJSONObject("status").optInt("succeed") == 1) {
			GOODS goods = dataModel.goodDetail;
			((WebImageView) findViewById(R.id.good_photo)).setImageWithURL(this, goods.img.url, R.drawable.default_image);
			((TextView) findViewById(R.id.good_name)).setText(goods.name);
			// An empty or missing promote price falls back to the shop price, e.g. promote "" and
			// shop "99" shows 99.
			String price = goods.promote_price != null && goods.promote_price.length() > 0 ? goods.promote_price : goods.shop_price;
			((TextView) findViewById(R.id.shop_price)).setText(CommonMethod.FormatPrice(price));
			((TextView) findViewById(R.id.market_price)).setText(CommonMethod.FormatPrice(goods.market_price));
		}
	}

	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		super.onDestroy();
	}
}
