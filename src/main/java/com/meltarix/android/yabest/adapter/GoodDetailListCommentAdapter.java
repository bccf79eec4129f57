/*
 * Shows at most five comments of a goods detail page as list rows, each with the author, the text,
 * the first attached image and the poster's head picture. getCount caps the number of rows.
 * getView fills each row from the list by position, finding the row's child views only once
 * through a holder kept in the view's tag.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.COMMENTIMAGE;
import com.meltarix.android.yabest.protocol.COMMENTS;
import com.external.activeandroid.util.ImageLoaderInstance;
import com.braneza.BeeFramework.view.RoundedWebImageView;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailListCommentAdapter extends BaseAdapter{
	
	/**
	 * Holds the caller's list itself rather than a copy, because the constructor assigns the
	 * reference, and getItem and getView read from it by position.
	 */
	public List<COMMENTS> mDatas = new ArrayList<COMMENTS>();
	private Context mContext;
	private LayoutInflater mInflater;

	public GoodDetailListCommentAdapter(Context context, List<COMMENTS> datas)
	{
		mContext = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Caps the rows at five, so 3 comments give 3 rows and 8 comments give 5, and later comments
	 * are never drawn here.
	 */
	@Override
	public int getCount() {
		if(mDatas.size() <= 5){
			return mDatas.size();
		}else{
			return 5;
		}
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
		MyViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new MyViewHolder();
			// Because the root is null, the layout_* attributes on the item layout's root are not
			// applied to the row.
			convertView = mInflater.inflate(R.layout.item_good_detail_list_comment, null);
			viewHolder.comment_item_author = (TextView) convertView.findViewById(R.id.comment_item_author);
			viewHolder.comment_item_content = (TextView) convertView.findViewById(R.id.comment_item_content);
			viewHolder.item_comment_img = (WebImageView) convertView.findViewById(R.id.comment_item_img);
			viewHolder.comment_item_time = (TextView) convertView.findViewById(R.id.comment_item_time);
			viewHolder.comment_item_head_pic = (RoundedWebImageView) convertView.findViewById(R.id.comment_item_head_pic);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		if(mDatas.size()>0 && mDatas !=null){
			COMMENTS comment = mDatas.get(position);
			viewHolder.comment_item_author.setText(comment.author);
			viewHolder.comment_item_content.setText(comment.content);
			List<COMMENTIMAGE> images_list = comment.getImages();
			// Only the first image is shown. With no images the view is hidden, so a recycled row
			// does not keep the picture of the comment it showed before.
			if(images_list!=null && images_list.size() > 0){
				viewHolder.item_comment_img.setVisibility(View.VISIBLE);
				ImageLoaderInstance.getInstance().displayImage(mContext, images_list.get(0).img_url, viewHolder.item_comment_img);
			}else{
				viewHolder.item_comment_img.setVisibility(View.GONE);
			}
			
			String header_image = comment.header_image;
			// An empty header_image falls back to the bundled head picture. Either branch replaces
			// the picture left over from the row's earlier use.
			if(!header_image.equals("")){
				ImageLoaderInstance.getInstance().displayImage(mContext,header_image,viewHolder.comment_item_head_pic);
			}
			else{
				viewHolder.comment_item_head_pic.setImageResource(R.drawable.custom_head_img);
			}

			
		}
		
		return convertView;
	}

	class MyViewHolder{
		private TextView comment_item_author;
		private TextView comment_item_content;
		private WebImageView item_comment_img;
		private TextView comment_item_time;
		private RoundedWebImageView comment_item_head_pic;
	}
}
