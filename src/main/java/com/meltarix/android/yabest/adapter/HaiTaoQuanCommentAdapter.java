/*
 * Lists circle comments as rows with the poster's head picture, name and text, one row per list
 * element with no cap. getView reuses recycled rows through a holder stored in the view's tag, so
 * each row's child views are looked up once, when the row is inflated.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.COMMENT_LIST;
import com.external.activeandroid.util.ImageLoaderInstance;
import com.braneza.BeeFramework.view.RoundedWebImageView;

import java.util.List;

public class HaiTaoQuanCommentAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Shares the caller's list, so getCount, getItem and getView all read whatever the list holds
	 * when they are called.
	 */
	public List<COMMENT_LIST> mDatas;
	private int displayDate;
	
	public HaiTaoQuanCommentAdapter(Context context,List<COMMENT_LIST> list,int displayDate){
		mContext = context;
		mDatas = list;
		this.displayDate = displayDate;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered. Otherwise the holder saved by
		// setTag is read back, which relies on every recycled view having come from this method.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_haitaoquancomment, null);
			viewHolder.hai_comment_item_head_img = (RoundedWebImageView) convertView.findViewById(R.id.hai_comment_item_head_img);
			viewHolder.hai_comment_item_name = (TextView) convertView.findViewById(R.id.hai_comment_item_name);
			viewHolder.hai_comment_item_date = (TextView) convertView.findViewById(R.id.hai_comment_item_date);
			viewHolder.hai_comment_item_content = (TextView) convertView.findViewById(R.id.hai_comment_item_content);
			convertView.setTag(viewHolder);

		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		COMMENT_LIST comment_list = mDatas.get(position);
		String header_image = comment_list.header_image;
		// header_image must not be null. When it is empty, no load is started and the head image
		// view shows the default image.
		if(!header_image.equals("")){
			ImageLoaderInstance.getInstance().displayImage(mContext,header_image, viewHolder.hai_comment_item_head_img);
		}else{
			viewHolder.hai_comment_item_head_img.setImageResource(R.drawable.default_image);
		}
		// The name and content are set on every call, so a recycled row never shows the text of
		// the item it held before.
		viewHolder.hai_comment_item_name.setText(comment_list.user_name);
		viewHolder.hai_comment_item_content.setText(comment_list.content);
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * scroll.
	 */
	class ViewHolder{
		private RoundedWebImageView hai_comment_item_head_img;
		private TextView hai_comment_item_name;
		private TextView hai_comment_item_date;
		private TextView hai_comment_item_content;
	}

}
