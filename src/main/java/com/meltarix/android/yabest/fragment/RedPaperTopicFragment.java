/*
 * Shows the voucher activities of a BonusActivityModel in a list with load-more paging, plus a
 * back arrow into TabsFragment's back stack. The model is created, and its first fetch started,
 * only while dataModel is null. Each reply whose url ends with BONUSACTIVITY stops the load-more
 * spinner, turns load-more on or off by paginated.more, and redraws the list. onLoadMore asks the
 * model for more with getBonusActivity(true).
 */
package com.meltarix.android.yabest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.component.OneRedPaperItemCell;
import com.meltarix.android.yabest.model.BonusActivityModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.VOUCHERS;
import com.external.activeandroid.util.ToolbarHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包：the voucher (bonus) activities, one OneRedPaperItemCell each; tapping one opens the goods
 * that earn it (BonusGoodsListFragment).
 */
public class RedPaperTopicFragment extends BaseFragment implements XListView.IXListViewListener {

	private View mainView;
	private MyListView mListView;
	private BonusActivityModel dataModel;
	private RedPaperAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.topic_nodrawer, null);
		ToolbarHelper.HideAllToolBarIcons(mainView);
		ImageView back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this screen from TabsFragment's stack and shows the one opened before
				// it; at the first screen BackFragment returns false and nothing changes.
				TabsFragment.getInstance().BackFragment();
			}
		});
		((TextView) mainView.findViewById(R.id.top_view_text)).setText(R.string.redpaper);
		mainView.findViewById(R.id.fab).setVisibility(View.GONE);

		mListView = (MyListView) mainView.findViewById(R.id.home_listview);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this, 0);
		// Keeping the model across view rebuilds means a rebuilt view reuses the model's vouchers
		// instead of starting a new first fetch.
		if (dataModel == null) {
			dataModel = new BonusActivityModel(getActivity());
			dataModel.getBonusActivity(false);
		}
		dataModel.addResponseListener(this);
		// The adapter is given the model's bouns_list and is redrawn from OnMessageResponse after
		// each handled reply.
		adapter = new RedPaperAdapter(getActivity(), dataModel.bouns_list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the list view rather than dataList, and a tap on any
				// row whose item is not a VOUCHERS, null included, does nothing.
				Object bonus = parent.getItemAtPosition(position);
				if (bonus instanceof VOUCHERS) {
					BonusGoodsListFragment fragment = new BonusGoodsListFragment((VOUCHERS) bonus);
					TabsFragment.getInstance().replaceFragment(0, fragment, R.id.fragment_container);
				}
			}
		});
		return mainView;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only replies whose url ends with the BONUSACTIVITY path are handled; any other reply
		// passed here is ignored.
		if (url.endsWith(ProtocolConst.BONUSACTIVITY)) {
			mListView.stopLoadMore();
			// Load-more stays enabled only while the reply's paginated.more is 1; any other value,
			// such as 0, turns it off.
			mListView.setPullLoadEnable(jo.optJSONObject("paginated").optInt("more") == 1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		dataModel.getBonusActivity(false);
	}

	@Override
	public void onLoadMore(int id) {
		dataModel.getBonusActivity(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unhooks this fragment from the model so that later replies no longer reach it.
		dataModel.removeResponseListener(this);
	}

	/** One voucher activity a row. */
	static class RedPaperAdapter extends BeeBaseAdapter {

		RedPaperAdapter(Context context, ArrayList<VOUCHERS> dataList) {
			super(context, dataList);
		}

		@Override
		protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
			((OneRedPaperItemCell) cellView).bindData((VOUCHERS) dataList.get(position), null);
			return cellView;
		}

		@Override
		public View createCellView() {
			return mInflater.inflate(R.layout.vouchers_layout_item, null);
		}

		@Override
		protected BeeCellHolder createCellHolder(View cell) {
			return new BeeCellHolder();
		}
	}
}
