/*
 * Shows SIMPLEGOODS rows, each an OneGoodItemCell inflated from one_good_item. The same type,
 * endTime and showActivity, fixed when the adapter is built, go with every good to the cell's
 * bindData.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.component.OneGoodItemCell;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * 商品列表，一行一个商品（OneGoodItemCell）。type, endTime and showActivity go to each cell; an
 * endTime of -1 keeps each good's own.
 */
public class OneGoodListActivityAdapter extends BeeBaseAdapter {

	private int type;
	/**
	 * Only the five-argument constructor replaces this default of -1.
	 */
	private long endTime = -1;
	private boolean showActivity;

	public OneGoodListActivityAdapter(Context context, ArrayList<SIMPLEGOODS> dataList, int type, boolean showActivity) {
		super(context, dataList);
		this.type = type;
		this.showActivity = showActivity;
	}

	public OneGoodListActivityAdapter(Context context, ArrayList<SIMPLEGOODS> dataList, int type, long endTime, boolean showActivity) {
		// Chains to the four-argument constructor first, so type and showActivity are set the same
		// way, then overrides the endTime default.
		this(context, dataList, type, showActivity);
		this.endTime = endTime;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
		((OneGoodItemCell) cellView).bindData((SIMPLEGOODS) dataList.get(position), type, endTime, showActivity);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.one_good_item, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return new BeeCellHolder();
	}
}
