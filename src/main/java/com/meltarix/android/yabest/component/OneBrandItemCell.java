/*
 * Shows a brand as a single clickable picture. bindData finds the picture view once, sizes it to
 * the screen width minus 40dp with a height from HeightWidthScale, and loads the brand image. On
 * click it opens a BrandGoodsListFragment for that brand in tab 1.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.fragment.BrandGoodsListFragment;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.BRAND;
import com.external.activeandroid.util.AutoSizeHelper;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.braneza.BeeFramework.view.WebImageView;

public class OneBrandItemCell extends LinearLayout {

    private WebImageView brand_cell_photo;
    private LinearLayout brand_cell;
    Context mContext;
    
    public OneBrandItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mContext=context;
    }

    void init() {
    	
        // brand_cell must be found first, because the picture is searched inside it.
        if (brand_cell == null) {
        	brand_cell = (LinearLayout) (findViewById(R.id.brand_item));        	
        }
        if (brand_cell_photo == null) {
        	brand_cell_photo = (WebImageView) brand_cell.findViewById(R.id.branditem_photo);
        }

        
    }

    public void bindData(final BRAND brandData) {

    	init();
    	LocalSharedHelper.ReadStringFromPre(mContext,"imageType","mind");//获取设置的图片加载模式

   
        int screenWidth = ScreenHelper.GetScreenWidthInPixel();
        // The 40dp removed matches the 20dp left and right margins below. For example, if
        // dip2px(40) gives 120, a 1080px screen yields a 960px width, and a scale of 0.5 gives a
        // 480px height.
        int width = screenWidth - AutoSizeHelper.dip2px(40);
        int height = (int)(SystemSetting.HeightWidthScale * width);
        LinearLayout.LayoutParams pic_Params = new LinearLayout.LayoutParams(width, height);
        pic_Params.setMargins(AutoSizeHelper.dip2px(20), AutoSizeHelper.dip2px(10), AutoSizeHelper.dip2px(20), AutoSizeHelper.dip2px(0));
        brand_cell_photo.setLayoutParams(pic_Params);
        // FIT_XY stretches the image to fill the computed box, whatever the image's own aspect
        // ratio.
        brand_cell_photo.setScaleType(ImageView.ScaleType.FIT_XY);

        brand_cell_photo.setImageWithURL(mContext, brandData.url, R.drawable.default_image);

        brand_cell_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandGoodsListFragment newFragment = new BrandGoodsListFragment(brandData);

                // Brand lists go into tab 1, unlike the topic cells, which use tab 0.
                TabsFragment.getInstance().replaceFragment(1, newFragment, R.id.fragment_container);
            }
        });
    }
}
