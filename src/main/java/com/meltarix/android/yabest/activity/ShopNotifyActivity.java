/*
 * The adapter is built on msgModel.msgList, so the model's fetches fill the list the rows are
 * drawn from and OnMessageResponse only refreshes. Loading more asks the model for the next page.
 * Each reply stops the load-more indicator, allows further paging only when the server reports
 * more, shows the empty text when the list is empty and zeroes the unread count.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城消息：服务器上的消息，新的在前；打开即读过，未读数归零。
 */
public class ShopNotifyActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

	private MsgModel msgModel;
	private XListView listView;
	private TextView noNotify;
	private NotifyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_notify);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_view_text)).setText(R.string.my_message);
		noNotify = (TextView) findViewById(R.id.no_shop_notify);
		listView = (XListView) findViewById(R.id.shop_notify_list);
		// Pull-to-refresh is turned off; paging works by loading more at the bottom, which
		// onLoadMore serves.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this, 0);
		msgModel = new MsgModel(this);
		adapter = new NotifyAdapter(this, msgModel.msgList);
		listView.setAdapter(adapter);
		msgModel.addResponseListener(this);
		msgModel.fetchMessages(false);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The load-more reply is matched by the message-list path with "More" appended, and both
		// kinds of reply are handled alike.
		if (url.endsWith(ProtocolConst.MSGLIST) || url.endsWith(ProtocolConst.MSGLIST + "More")) {
			listView.stopLoadMore();
			PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
			// A missing paginated object, or a more value other than 1, turns loading more off, so
			// paging stops at the last page.
			listView.setPullLoadEnable(paginated != null && paginated.more == 1);
			// The unread count lives on the shared MsgModel instance, and getInstance can return
			// null; only when it exists is the count cleared.
			if (MsgModel.getInstance() != null) {
				MsgModel.getInstance().unreadCount = 0;
			}
			// The empty-state text tracks the list size after every reply, e.g. 0 messages shows
			// it and 1 hides it.
			noNotify.setVisibility(msgModel.msgList.size() == 0 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		msgModel.fetchMessages(false);
	}

	@Override
	public void onLoadMore(int id) {
		// The flag is true only here, where the next page is wanted; onCreate and onRefresh pass
		// false.
		msgModel.fetchMessages(true);
	}

	@Override
	protected void onDestroy() {
		msgModel.removeResponseListener(this);
		super.onDestroy();
	}

	/** One message a row: its text and time. */
	static class NotifyAdapter extends BeeBaseAdapter {

		NotifyAdapter(Context context, ArrayList<JSONObject> dataList) {
			super(context, dataList);
		}

		@Override
		protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
			// Each row reads "content" and "time" from the message JSON; optString gives an empty
			// string for a missing key.
			JSONObject msg = (JSONObject) dataList.get(position);
			((TextView) cellView.findViewById(R.id.shop_notify_item_text)).setText(msg.optString("content"));
			((TextView) cellView.findViewById(R.id.shop_notify_item_time)).setText(msg.optString("time"));
			return cellView;
		}

		@Override
		public View createCellView() {
			return mInflater.inflate(R.layout.shop_notify_item, null);
		}

		@Override
		protected BeeCellHolder createCellHolder(View cell) {
			return new BeeCellHolder();
		}
	}
}
