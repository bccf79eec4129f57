/*
 * Lists REVIEW entries from the list given to the constructor. Each row fills the three text views
 * of forum_review_list_item with the reviewer name, the add_time passed through
 * TimeUtil.chengeTime, and the content.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.REVIEW;
import com.braneza.BeeFramework.Utils.TimeUtil;

import java.util.ArrayList;

/**
 * 每日发现的评论：评论人、日期和内容
 */
public class ReviewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<REVIEW> list;

	public ReviewAdapter(Context context, ArrayList<REVIEW> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so the count follows any later changes the caller makes
		// to it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused and only its texts are reset, so all three must be set on
		// every call or a previous review's text would remain.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.forum_review_list_item, null);
		}
		REVIEW review = list.get(position);
		((TextView) convertView.findViewById(R.id.review_item_name)).setText(review.user_name);
		((TextView) convertView.findViewById(R.id.review_item_time)).setText(TimeUtil.chengeTime(review.add_time));
		((TextView) convertView.findViewById(R.id.review_item_note)).setText(review.content);
		return convertView;
	}
}
