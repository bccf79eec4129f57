/*
 * Each entry in picList is an image URL. getView reuses the recycled view when one is given;
 * otherwise it builds a new picture view set to fill the row width and keep its aspect ratio. It
 * then loads the row's URL, with the default image shown until the picture arrives.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltarix.android.ergouhaitao.R;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.List;

/**
 * 海淘圈详情的图片，一行一张，按图片宽度铺满
 */
public class HaiDetailPicListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> picList;

	public HaiDetailPicListAdapter(Context context, List<String> picList) {
		mContext = context;
		this.picList = picList;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on recycled views being this adapter's own, and getView only ever
		// returns WebImageViews.
		WebImageView picture = (WebImageView) convertView;
		if (picture == null) {
			picture = new WebImageView(mContext);
			// adjustViewBounds with a wrap_content height lets the height follow the picture's
			// ratio, e.g. 1000×500 shown 720 wide becomes 360 high.
			picture.setAdjustViewBounds(true);
			picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// AbsListView.LayoutParams because the parent is a list view; the width fills the row.
			picture.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		picture.setImageWithURL(mContext, picList.get(position), R.drawable.default_image);
		return picture;
	}
}
