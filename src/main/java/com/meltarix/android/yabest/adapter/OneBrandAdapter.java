/*
 * The root of the cell layout is an OneBrandItemCell. bindData casts it and passes it the brand at
 * that position to draw, so the holder carries no views because the cell binds itself.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.component.OneBrandItemCell;
import com.meltarix.android.yabest.protocol.BRAND;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * 品牌列表，一行一个品牌图
 */
public class OneBrandAdapter extends BeeBaseAdapter {

	public OneBrandAdapter(Context context, ArrayList<BRAND> dataList) {
		super(context, dataList);
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
		((OneBrandItemCell) cellView).bindData((BRAND) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.one_brand_item, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return new BeeCellHolder();
	}
}
