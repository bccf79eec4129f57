/*
 * Shows one spend-and-save promotion in a list cell: a banner image, the activity name and a line
 * reading 满 minimum 减 discount. Tapping the banner replaces tab 0's fragment container with the
 * goods list for that activity, or shows an out-of-time toast when isOutofTime is set. init caches
 * the child views, and bindData, which calls it, fills them.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.fragment.ManJianTopicGoodsListFragment;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.ManJianTopic;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.Timer;

public class OneManJianTopicItemCell extends LinearLayout {
    Context mContext;

    private LinearLayout topic_cell;
    private WebImageView topic_cell_photo;
    private TextView left_text;
    private TextView right_text;
    private RelativeLayout text_layout;
    private String caption;
    
    public OneManJianTopicItemCell(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }
    
    /**
     * Views are looked up only while their fields are null, so a reused cell keeps its cached
     * views; every lookup after the first searches under topic_cell.
     */
    void init(){
        if (topic_cell == null){
            topic_cell = (LinearLayout) findViewById(R.id.manjian_topic_item_one);}
        
        if (topic_cell_photo == null) {
            topic_cell_photo = (WebImageView) topic_cell.findViewById(R.id.topicitem_photo);
        }

        if (left_text == null) {
            left_text = (TextView) topic_cell.findViewById(R.id.left_text);
        }

        if (right_text == null) {
            right_text = (TextView) topic_cell.findViewById(R.id.right_text);
        }

        if (text_layout == null) {
            text_layout = (RelativeLayout) topic_cell.findViewById(R.id.text_layout);
        }
    }

    private Timer timer = null;
    private boolean isOutofTime = false;
    /**
     * caption is kept in a field because the click handler reads it later, when it builds the
     * goods list fragment.
     */
    public void bindData(final ManJianTopic topicData, String captionIn) {
        caption = captionIn;
        init();

        LocalSharedHelper.ReadStringFromPre(mContext, "imageType", "mind");
        if (topicData != null) {
            int screenOriWidth = ScreenHelper.GetScreenWidthInPixel();
            ScreenHelper.GetScreenHeightInPixel();
            
            if (topicData != null && topicData.ad_img != null) {
                topic_cell_photo.setImageWithURL(mContext, topicData.ad_img, R.drawable.default_image);
                // With auto resize on, the banner spans the screen width and its height follows
                // SystemSetting.HeightWidthScale, so a scale of 0.4 on a 1080 px screen gives 432
                // px.
                if (SystemSetting.UseAutoResize) {
                    int pictureWidth = screenOriWidth;
                    int pictureHeight = (int) (SystemSetting.HeightWidthScale * pictureWidth);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pictureWidth, pictureHeight);
                    topic_cell_photo.setLayoutParams(params);
                }
            }
            left_text.setText(topicData.act_name);

            // Both amounts are parsed as doubles and truncated to whole numbers, so "199.00" shows
            // as 199 and "99.9" as 99; a null or non-numeric string throws.
            String minValue = ""+(int)Double.parseDouble(topicData.min_amount);
            String act_type_ext = ""+(int)Double.parseDouble(topicData.act_type_ext);
            // The characters 满 and 减 are coloured black and both amounts red, giving for example
            // 满199减20.
            right_text.setText(Html.fromHtml("<font color='black'>满</font><font color='red'>"+ minValue + "</font><font color='black'>减</font><font color='red'>"
                    + act_type_ext + "</font>"));

            topic_cell_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isOutofTime) {
                        String alertString = mContext.getResources().getString(R.string.sorry_activity_outoftime);
                        ToastView dialog = new ToastView(mContext, alertString);
                        dialog.show();
                    } else {
                        // act_id must be a decimal integer string, or Integer.parseInt throws
                        // NumberFormatException on the tap.
                        ManJianTopicGoodsListFragment fragment = new ManJianTopicGoodsListFragment(caption, Integer.parseInt(topicData.act_id));
                        TabsFragment.getInstance().replaceFragment(0, fragment, R.id.fragment_container);
                    }
                }
            });
        }
    }

}
