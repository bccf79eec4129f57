/*
 * Builds a horizontal strip of activity icons. setActivities stores the list and rebuilds the
 * strip through init, which sizes the strip to the screen width and then inflates one item per
 * ActivityButton. Each item takes its icon from a bundled drawable or a web picture, and gets a
 * click handler, chosen by the button's url, that swaps a topic fragment into tab 0. The context
 * must be an Activity, since init casts it to read the display metrics.
 */
package com.meltarix.android.yabest.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.fragment.BaoYouTopicFragment;
import com.meltarix.android.yabest.fragment.ManJianTopicFragment;
import com.meltarix.android.yabest.fragment.RedPaperTopicFragment;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.fragment.XSTMTopicFragment;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.ActivityButton;
import com.external.activeandroid.util.AutoSizeHelper;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.List;

public class HomeActivitiesViewList extends LinearLayout
{
    /**
     * Used to inflate items, start LoginActivity and read preferences; init also casts it to
     * Activity.
     */
    private Context context;
    /**
     * Stays null until setActivities is called; init treats null and empty alike.
     */
    private List<ActivityButton> modelList = null;

    public HomeActivitiesViewList(Context context)
    {
        super(context);

        this.context = context;
    }

    public HomeActivitiesViewList(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
    }

    /**
     * The list is kept and the views are built at once, in place of the earlier buttons.
     */
    public void setActivities(List<ActivityButton> modelList)
    {
        this.modelList = modelList;

        removeAllViews();
        init();
    }

    /**
     * The strip's layout params are set before the empty check, so even an empty list leaves the
     * strip one screen width wide.
     */
    void init()
    {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenWidth = mDisplayMetrics.widthPixels;
        LinearLayout.LayoutParams stripParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.FILL_PARENT);
        this.setLayoutParams(stripParams);



        // With no buttons the strip is sized but has no items.
        if (modelList == null || modelList.size() == 0) {
            return;
        }

        for (int i =  0; i <  modelList.size(); i++)
        {
            LinearLayout home_activity_view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_activity_view, null);

            WebImageView activity_icon = (WebImageView) home_activity_view.findViewById(R.id.activity_icon);

            // With no picture url the default image is shown and the name is not consulted.
            if (modelList.get(i).pic == null)
            {
                activity_icon.setImageResource(R.drawable.default_image);
            }
            else
            {
                // With UseLocalImage on, four known activity names map to bundled drawables; any
                // other name still loads its pic from the web.
                if (SystemSetting.UseLocalImage) {
                    if(modelList.get(i).name.equals("限时特卖")){
                        activity_icon.setImageResource(R.drawable.xstm);
                    }else if(modelList.get(i).name.equals("满减")){
                        activity_icon.setImageResource(R.drawable.mj);
                    }else if(modelList.get(i).name.equals("包邮")){
                        activity_icon.setImageResource(R.drawable.by);
                    }else if(modelList.get(i).name.equals("代金券")){
                        activity_icon.setImageResource(R.drawable.djj);
                    }else{
                        activity_icon.setImageWithURL(context, modelList.get(i).pic);
                    }
                } else {
                    activity_icon.setImageWithURL(context, modelList.get(i).pic);
                }
            }
            

            ScreenHelper.GetScreenWidthInPixel();

            // The icon is a fixed 60dp square with 10dp margins on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AutoSizeHelper.dip2px(60), AutoSizeHelper.dip2px(60));
            params.setMargins(AutoSizeHelper.dip2px(10), AutoSizeHelper.dip2px(0), AutoSizeHelper.dip2px(10), AutoSizeHelper.dip2px(0));
            activity_icon.setLayoutParams(params);

            // The url is matched by substring in this order, and only the first match sets a
            // listener; a null url, or one with none of the four markers, leaves the icon with no
            // click action.
            if(modelList.get(i).url !=null && modelList.get(i).url.indexOf("c=snatch")>=0)
            {
                activity_icon.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        XSTMTopicFragment newFragment = new XSTMTopicFragment();
                        TabsFragment.getInstance().replaceFragment(0,newFragment,R.id.fragment_container);
                    }
                });
            }
            else if(modelList.get(i).url !=null && modelList.get(i).url.indexOf("c=shippinggoods")>=0)
            {
                activity_icon.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        BaoYouTopicFragment newFragment =new BaoYouTopicFragment();
                        TabsFragment.getInstance().replaceFragment(0,newFragment,R.id.fragment_container);
                    }
                });
            }
            else if(modelList.get(i).url !=null && modelList.get(i).url.indexOf("c=activity")>=0)
            {
                activity_icon.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ManJianTopicFragment newFragment = new ManJianTopicFragment();
                        TabsFragment.getInstance().replaceFragment(0, newFragment, R.id.fragment_container);
                    }
                });
            }
            else if(modelList.get(i).url !=null && modelList.get(i).url.indexOf("c=redpaper")>=0)
            {
                activity_icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing or empty "uid" preference counts as not logged in, so the
                        // login screen opens in place of the red-paper topic.
                        if(LocalSharedHelper.ReadStringFromPre(context, "uid", "").equals(""))
                        {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                        else
                        {
                            RedPaperTopicFragment newFragment = new RedPaperTopicFragment();
                            TabsFragment.getInstance().replaceFragment(0, newFragment, R.id.fragment_container);
                        }
                    }
                });
            }


            // Each item is a quarter of the screen width, so four items exactly fill the strip.
            // For example, a 1080px screen gives 270px items, and a fifth item does not fit within
            // the strip width.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(screenWidth/4, AutoSizeHelper.dip2px(70));
            itemParams.setMargins(AutoSizeHelper.dip2px(0), AutoSizeHelper.dip2px(5), AutoSizeHelper.dip2px(0), AutoSizeHelper.dip2px(5));
            home_activity_view.setLayoutParams(itemParams);
            addView(home_activity_view);
        }
    }
}
