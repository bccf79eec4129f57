/*
 * Shows one free-shipping topic as a picture with a caption and a description. bindData runs init
 * to find the child views once, fills them from the Topic, and can resize the picture to full
 * screen width. The picture's click opens a TopicGoodsListFragment for the topic in tab 0.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.fragment.TopicGoodsListFragment;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.Topic;
import com.external.activeandroid.util.CommonMethod;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.braneza.BeeFramework.view.WebImageView;

public class OneBaoYouTopicItemCell extends LinearLayout {

    private WebImageView topic_cell_photo;
    private TextView desc_text;
    private TextView caption_text;
    private LinearLayout topic_cell;
    private LinearLayout text_layout;
    /**
     * Set on each bindData; the click listener reads this field when clicked, so it uses the
     * caption from the latest bind.
     */
    private String caption;
    Context mContext;
    
    public OneBaoYouTopicItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mContext=context;
    }

    /**
     * topic_cell must be found first, because every other view is searched inside it.
     */
    void init() {
    	
        if (topic_cell == null) {
        	topic_cell = (LinearLayout) (findViewById(R.id.topic_item_one));        	
        }
        if (topic_cell_photo == null) {
        	topic_cell_photo = (WebImageView) topic_cell.findViewById(R.id.topicitem_photo);
        }
		if (desc_text == null) {
			caption_text= (TextView) topic_cell.findViewById(R.id.caption_text);
        }
        if (desc_text == null) {
        	desc_text = (TextView) topic_cell.findViewById(R.id.desc_text);
        }
        if (text_layout == null) {
        	text_layout = (LinearLayout) topic_cell.findViewById(R.id.text_layout);
        }
        
        
    }

    public void bindData(final Topic topicData, String caption) {
        this.caption = caption;
        
        
    	init();    	

    	LocalSharedHelper.ReadStringFromPre(mContext,"imageType","mind");//获取设置的图片加载模式
    
		// A null topicData leaves the picture and texts as they were, and the click listener below
		// then opens nothing.
		if (topicData != null) {

			// Read before the picture check, because only the auto-resize branch uses it.
			int screenOriWidth = ScreenHelper.GetScreenWidthInPixel();
			ScreenHelper.GetScreenHeightInPixel();			
			
			
	        if (topicData != null && topicData.pic != null) {	        	
	            
	             topic_cell_photo.setImageWithURL(mContext,topicData.pic , R.drawable.default_image);
	             // With UseAutoResize, the width is the full screen width and the height is scaled
	             // by HeightWidthScale. For example, 1080px with a scale of 0.5 gives 1080x540.
	             if(SystemSetting.UseAutoResize)
	             {
		        	int width = screenOriWidth + 0 ;
		        	int height = (int)(SystemSetting.HeightWidthScale * width);
		        	LayoutParams pic_Params = new LayoutParams(width, height);	    	    			    	
		        	topic_cell_photo.setLayoutParams(pic_Params);	    	            	
	             }    	            			            
	            
	        }
	        
	        
			// The texts are set even when pic is null, so a topic without a picture still shows
			// its name and description.
			desc_text.setText(topicData.description);	    	
			caption_text.setText(topicData.name);
		}    	
        
		
        topic_cell_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicData == null) {
                    return;
                }
                // Opens the goods list for the topic id parsed from the topic url, titled with the
                // stored caption, in tab 0.
                TopicGoodsListFragment newFragment = new TopicGoodsListFragment(CommonMethod.parseTopicIdFromUrl(topicData.url), OneBaoYouTopicItemCell.this.caption, 1, -1L);                                                                
                TabsFragment.getInstance().replaceFragment(0,newFragment,R.id.fragment_container);
            }
        });
    }
}
