package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.fragment.SearchResultFragment;
import com.meltarix.android.yabest.protocol.FILTER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of a filter (the string extra "filter", a FILTER as JSON), e.g. a push message's
 * search, shown by SearchResultFragment.
 */
public class GoodsListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodslist_activity);
		FILTER filter;
		try {
			filter = FILTER.fromJson(new JSONObject(getIntent().getStringExtra("filter")));
		} catch (JSONException e) {
			filter = new FILTER();
		}
		if (savedInstanceState == null) {
			SearchResultFragment fragment = new SearchResultFragment(filter, "搜索文字：" + filter.keywords);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}
}
