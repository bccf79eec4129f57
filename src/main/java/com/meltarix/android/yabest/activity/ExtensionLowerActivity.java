/*
 * onCreate sets up the title, the back arrow and an empty list, registers this activity as a
 * listener and calls applyExtension with the queryLower action. The reply comes back through
 * OnMessageResponse, which refills lowerList with the server's rows and refreshes LowerAdapter.
 * LowerAdapter reads lowerList directly on every call, so the list and the adapter always show the
 * same rows.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.ExtensionModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.LOWER;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的下线：the signed-in user's downline as the server lists it, one LOWER row each.
 */
public class ExtensionLowerActivity extends Activity implements BusinessResponse {

	private ExtensionModel dataModel;
	/**
	 * Owned by the activity and read by LowerAdapter on each call, so it is cleared and refilled
	 * in place rather than replaced.
	 */
	private ArrayList<LOWER> lowerList = new ArrayList<LOWER>();
	private LowerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extension_lower_layout);
		TextView top_text = (TextView) findViewById(R.id.top_view_text);
		top_text.setText(getResources().getString(R.string.my_sale_group));
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ExtensionLowerActivity.this.finish();
			}
		});
		adapter = new LowerAdapter();
		((ListView) findViewById(R.id.extension_lower_list)).setAdapter(adapter);

		dataModel = new ExtensionModel(this.getApplicationContext());
		dataModel.addResponseListener(this);
		dataModel.applyExtension("", "queryLower", "");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies whose url ends with the distribution endpoint are handled, and only while
		// the model's responseStatus reports success.
		if (url.endsWith(ProtocolConst.DISTRIBUTION) && dataModel.responseStatus.succeed == 1) {
			JSONObject data = jo.optJSONObject("data");
			// A nonzero error_code shows error_message as a toast and leaves the current rows in
			// place.
			if (data.optInt("error_code") != 0) {
				ToastView toast = new ToastView(this, data.optString("error_message"));
				toast.show();
				return;
			}
			JSONArray lowers = data.optJSONArray("lower");
			lowerList.clear();
			// A missing lower array leaves the list empty, because the old rows have already been
			// cleared.
			for (int i = 0; lowers != null && i < lowers.length(); i++) {
				lowerList.add(LOWER.fromJson(lowers.getJSONObject(i)));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 下线列表：序号、名字、加入时间、消费积分、佣金 */
	class LowerAdapter extends BaseAdapter {

		public int getCount() {
			return lowerList.size();
		}

		public Object getItem(int position) {
			return lowerList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The ListView reuses rows, and every field is set again below, so a recycled row
			// shows none of its old values.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.extension_lower_list_item, null);
			}
			// The number column shows position + 1, so rows count from 1 in the order the server
			// sent them.
			LOWER lower = lowerList.get(position);
			((TextView) convertView.findViewById(R.id.lower_num)).setText(String.valueOf(position + 1));
			((TextView) convertView.findViewById(R.id.lower_name)).setText(lower.user_name);
			((TextView) convertView.findViewById(R.id.lower_time)).setText(lower.join_date);
			((TextView) convertView.findViewById(R.id.lower_integral)).setText(String.valueOf(lower.xiaofeijifen));
			((TextView) convertView.findViewById(R.id.lower_commission)).setText(String.valueOf(lower.yongjin));
			return convertView;
		}
	}
}
