/*
 * Shows ManJianTopic rows, each an OneManJianTopicItemCell inflated from one_manjiantopic_item.
 * Each cell is bound with its topic and the single caption given to the constructor.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.component.OneManJianTopicItemCell;
import com.meltarix.android.yabest.protocol.ManJianTopic;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * 满减活动列表，一行一个活动
 */
public class OneManJianTopicListActivityAdapter extends BeeBaseAdapter {

	/**
	 * Every row gets this same caption, and a null caption is passed to the cells as it is.
	 */
	private String caption;

	public OneManJianTopicListActivityAdapter(Context context, ArrayList<ManJianTopic> dataList, String caption) {
		super(context, dataList);
		this.caption = caption;
	}

	/**
	 * The position indexes dataList directly, which holds the ManJianTopic list given to the
	 * constructor.
	 */
	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
		((OneManJianTopicItemCell) cellView).bindData((ManJianTopic) dataList.get(position), caption);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.one_manjiantopic_item, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return new BeeCellHolder();
	}
}
