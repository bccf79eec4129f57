/*
 * Hides a fixed set of toolbar views, found by id under the given root view.
 */
package com.external.activeandroid.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;

public class ToolbarHelper {
	/**
	 * 隐藏所有ToolBar上的按钮
	 * @param mainView
	 */
	public static void HideAllToolBarIcons(View mainView){
		//隐藏左按钮
		ImageView top_view_back = (ImageView) mainView.findViewById(R.id.top_view_back);
		// Each lookup is null-checked, so a layout that lacks some of these views is handled and
		// only the views that are present get hidden.
		if(top_view_back != null)
			top_view_back.setVisibility(View.GONE);
		
		//隐藏htgroup按钮
		ImageView top_view_htgroup = (ImageView) mainView.findViewById(R.id.top_view_htgroup);
		if(top_view_htgroup != null)
			top_view_htgroup.setVisibility(View.GONE);
		
		//隐藏分享按钮
		ImageView top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
		if(top_view_share != null)
			top_view_share.setVisibility(View.GONE);
		
		//隐藏右侧按钮
		LinearLayout top_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
		// The right button is cast to LinearLayout, so the view with that id must be a
		// LinearLayout, or the cast throws ClassCastException; the same holds for the other casts.
		if(top_right_button != null)
			top_right_button.setVisibility(View.GONE);
		
		//隐藏未读消息
		TextView head_unread_num = (TextView) mainView.findViewById(R.id.head_unread_num);
		if(head_unread_num != null)
			head_unread_num.setVisibility(View.GONE);
		
		//隐藏搜索
		ImageView top_view_search = (ImageView) mainView.findViewById(R.id.top_view_search);
		if(top_view_search != null)
			top_view_search.setVisibility(View.GONE);
	}
}
