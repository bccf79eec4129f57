/*
 * Shows a row of up to two brand images side by side and makes each one open that brand's goods.
 * bindData looks up the child views once, sizes the images when type is 1, and loads each brand's
 * image from its url with a default placeholder. A tap either filters the home goods by brand and
 * closes the drawer (type 0) or swaps in a BrandGoodsListFragment (type 1). With only one brand,
 * the second slot is hidden but keeps its space.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.fragment.BrandGoodsListFragment;
import com.meltarix.android.yabest.fragment.HomeFragment_NEW;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.protocol.BRAND;
import com.external.activeandroid.util.AutoSizeHelper;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.List;

public class TwoBrandItemCell extends LinearLayout{
	
	Context mContext;
	private LinearLayout brand_cell_one;
	private LinearLayout brand_cell_two;
	
	private WebImageView brand_cell_photo_one;
	private WebImageView brand_cell_photo_two;
	
	
	public TwoBrandItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Caches the views in fields, so a reused cell skips findViewById on later binds. Both cells
	 * must be found before the photo lookups, because each photo is searched for inside its own
	 * cell. This requires the layout's children to exist already.
	 */
	void init()
	{
		if(brand_cell_one == null)
			brand_cell_one = (LinearLayout)findViewById(R.id.brand_item_one);	
		if(brand_cell_two == null)
			brand_cell_two = (LinearLayout)findViewById(R.id.brand_item_two);	
		
		if(brand_cell_photo_one == null)
			brand_cell_photo_one = ((WebImageView)brand_cell_one.findViewById(R.id.branditem_photo));	
		if(brand_cell_photo_two == null)
			brand_cell_photo_two = ((WebImageView)brand_cell_two.findViewById(R.id.branditem_photo));		
	}
	
	
	public void bindData(List<BRAND> listData, int type) {
		
		init();
		
		String image_type_set = LocalSharedHelper.ReadStringFromPre(mContext, "imageType", "mind");
		if (type == 1) {
			LinearLayout.LayoutParams linearParams_one;
			// Each image takes half the screen width; for example, on a 1080 px wide screen each
			// is 540 px. The height is a fixed 110 dp converted by AutoSizeHelper.dip2px, with a 1
			// px margin on every side.
			int photoWidth = ScreenHelper.GetScreenWidthInPixel() / 2;// 宽度
			int screenHeight = ScreenHelper.GetScreenHeightInPixel();// 高度
			int photoHeight = 110;
			int margin = 1;
			linearParams_one = new LinearLayout.LayoutParams(photoWidth, AutoSizeHelper.dip2px(photoHeight));
			linearParams_one.setMargins(margin, margin, margin, margin);
			brand_cell_photo_one.setLayoutParams(linearParams_one);
			brand_cell_photo_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// An empty list returns without touching any view, so a reused cell keeps its earlier
		// images, listeners and visibility.
		if(listData.size() > 0)
		{
			final BRAND brandOne = listData.get(0);
			brand_cell_photo_one.setImageWithURL(mContext, brandOne.url, R.drawable.default_image);
			brand_cell_photo_one.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					// type is read when the tap happens; any type other than 0 or 1 makes the tap
					// do nothing.
					if(type == 0)
					{
						HomeFragment_NEW.getInstance().filterGoodsByBrandId(brandOne.brand_id,brandOne.brand_name);
						HomeFragment_NEW.getInstance().mDrawerLayout.closeDrawers();
					}
					else if(type == 1)
					{
						BrandGoodsListFragment brandFragment =new BrandGoodsListFragment(brandOne);
						TabsFragment.getInstance().replaceFragment(1, brandFragment,R.id.fragment_container);
					}
				}
			});
			
			if(listData.size() > 1)
			{
				if (type == 1) {
					LinearLayout.LayoutParams linearParams_two;
					int photoWidth = ScreenHelper.GetScreenWidthInPixel() / 2;// 宽度
					int screenHeight = ScreenHelper.GetScreenHeightInPixel();// 高度
					int photoHeight = 110;
					int margin = 1;
					linearParams_two = new LinearLayout.LayoutParams(photoWidth, AutoSizeHelper.dip2px(photoHeight));
					linearParams_two.setMargins(margin, margin, margin, margin);
					brand_cell_photo_two.setLayoutParams(linearParams_two);
					brand_cell_photo_two.setLayoutParams(linearParams_two);
					brand_cell_photo_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// Visibility is set again because a reused cell may have been hidden by an earlier
				// bind that had only one brand.
				brand_cell_two.setVisibility(View.VISIBLE);
				final BRAND brandTwo = listData.get(1);
				brand_cell_photo_two.setImageWithURL(mContext, brandTwo.url, R.drawable.default_image);
				brand_cell_photo_two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(type == 0)
						{
							HomeFragment_NEW.getInstance().filterGoodsByBrandId(brandTwo.brand_id,brandTwo.brand_name);
							HomeFragment_NEW.getInstance().mDrawerLayout.closeDrawers();
						}
						else if(type == 1)
						{
							BrandGoodsListFragment brandFragment =new BrandGoodsListFragment(brandTwo);
							TabsFragment.getInstance().replaceFragment(1, brandFragment,R.id.fragment_container);
						}
					}
				});
			}
			else
			{
				// INVISIBLE rather than GONE keeps the empty slot's space, so the first image
				// stays in the left half.
				brand_cell_two.setVisibility(View.INVISIBLE);
			}
		}
	}
}
