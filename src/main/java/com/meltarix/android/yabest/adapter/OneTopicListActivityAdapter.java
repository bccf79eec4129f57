/*
 * Shows Topic rows in one of three cell layouts, chosen per position by getItemViewType: 0 for
 * every row when type is 1, otherwise 1 for a non-empty logo and 2 for none. getView stores that
 * choice in creating before handing off to BeeBaseAdapter, so the argument-free createCellView can
 * inflate the matching layout. bindData then picks the bind call by the cell's class.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.component.OneBaoYouTopicItemCell;
import com.meltarix.android.yabest.component.OneTopicItemCell;
import com.meltarix.android.yabest.component.OneTopicItemCellWithText;
import com.meltarix.android.yabest.protocol.Topic;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * 专题列表。Type 1 (包邮) shows OneBaoYouTopicItemCell; otherwise a topic with a logo shows
 * OneTopicItemCell (picture and logo) and one without OneTopicItemCellWithText (picture, name and
 * description). type goes to the cells as their adapterType (2: with a countdown).
 */
public class OneTopicListActivityAdapter extends BeeBaseAdapter {

	private int type;
	private String caption;

	public OneTopicListActivityAdapter(Context context, ArrayList<Topic> dataList, int type, String caption) {
		super(context, dataList);
		this.type = type;
		this.caption = caption;
	}

	/**
	 * This must match the three values getItemViewType returns (0, 1, 2), so the list hands a
	 * recycled view only to a row of the same kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (type == 1) {
			return 0;
		}
		Topic topic = (Topic) dataList.get(position);
		// A null logo and an empty one both count as no logo; for example, logo "" gives 2 and the
		// text layout.
		return topic.logo != null && topic.logo.length() > 0 ? 1 : 2;
	}

	/**
	 * Set just before each super.getView call and read only by createCellView, so it is meaningful
	 * only during that call.
	 */
	private int creating;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		creating = getItemViewType(position);
		return super.getView(position, convertView, parent);
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
		Topic topic = (Topic) dataList.get(position);
		if (cellView instanceof OneBaoYouTopicItemCell) {
			((OneBaoYouTopicItemCell) cellView).bindData(topic, caption);
		} else if (cellView instanceof OneTopicItemCell) {
			((OneTopicItemCell) cellView).bindData(topic, caption, type);
		} else {
			((OneTopicItemCellWithText) cellView).bindData(topic, caption, type);
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		if (creating == 0) {
			return mInflater.inflate(R.layout.one_baoyoutopic_item, null);
		} else if (creating == 1) {
			return mInflater.inflate(R.layout.one_topic_item, null);
		}
		return mInflater.inflate(R.layout.topicitem, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return new BeeCellHolder();
	}
}
