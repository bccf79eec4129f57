/*
 * Feeds a list of CATEGORY rows to BeeBaseAdapter. Each row inflates one_category_item as an
 * OneCategoryItemCell, which draws the category at that position.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.component.OneCategoryItemCell;
import com.meltarix.android.yabest.protocol.CATEGORY;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * 分类列表（首页抽屉），一行一个分类和它的子分类
 */
public class OneCategoryListActivityAdapter extends BeeBaseAdapter {

	public OneCategoryListActivityAdapter(Context context, ArrayList<CATEGORY> dataList) {
		super(context, dataList);
	}

	/**
	 * The casts assume that the root of one_category_item is an OneCategoryItemCell and that
	 * dataList holds the CATEGORY objects given to the constructor.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
		((OneCategoryItemCell) cellView).bindData((CATEGORY) dataList.get(position));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.one_category_item, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return new BeeCellHolder();
	}
}
