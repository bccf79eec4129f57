/*
 * Binds one topic to a list cell by loading its picture sized to the screen width, showing its
 * name and description, and, for adapter type 2, running a countdown to its end time. bindData
 * drives all of this and calls init first, so the child views must already be inflated inside this
 * layout. The countdown sets isOutofTime, which the picture's click listener reads. An ended topic
 * only shows a toast. Otherwise the topic URL is parsed into a type and an id, which choose
 * between the topic goods list fragment and the goods detail activity.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.fragment.TopicGoodsListFragment;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.Topic;
import com.external.activeandroid.util.AutoSizeHelper;
import com.external.activeandroid.util.ImageLoaderInstance;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.external.activeandroid.util.TimeUtils;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.Timer;
import java.util.TimerTask;

public class OneTopicItemCellWithText extends LinearLayout {
	
	Context mContext;
	private LinearLayout topic_item_one;
	private WebImageView topic_cell_photo;
	private RelativeLayout below_part;
	private TextView left_text;
	private TextView right_text;
	//time day:hour
	private ImageView topic_time_image;
	private TextView topic_time;
	private String caption;
	private int type;
	
	/**
	 * Timer of the latest type 2 binding, kept so that a later binding can cancel it.
	 */
	private Timer timer = null;
	/**
	 * Set by the countdown handler once the end time has passed, and read by the picture's click
	 * listener.
	 */
	private boolean isOutofTime = false;

	public OneTopicItemCellWithText(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Looks up each child view only while its field is null, so repeated bindings reuse them. All
	 * lookups after the first search inside topic_item_one, which must exist in this layout.
	 */
	void init() {

		if(topic_item_one == null){
			topic_item_one = (LinearLayout)this.findViewById(R.id.topic_item_one);
		}
		if(topic_cell_photo == null){
			topic_cell_photo = (WebImageView)topic_item_one.findViewById(R.id.topicitem_photo);
		}
		if(topic_time_image == null){
			topic_time_image = (ImageView)topic_item_one.findViewById(R.id.topic_time_image);
		}
		if( below_part == null){
			below_part = (RelativeLayout)topic_item_one.findViewById(R.id.below_part);
		}
		if(left_text == null){
			left_text = (TextView)topic_item_one.findViewById(R.id.left_text);
		}
		if(right_text == null){
			right_text = (TextView)topic_item_one.findViewById(R.id.right_text);
		}
		if(topic_time == null){
			topic_time = (TextView)topic_item_one.findViewById(R.id.topic_time);
		}
	}
	
	public void bindData(final Topic topicData,String caption,int adapterType){
		
		this.caption = caption;
		this.init();
		LocalSharedHelper.ReadStringFromPre(mContext, "imageType", "mind");

		if (topicData != null) {
			int screenOriWidth = ScreenHelper.GetScreenWidthInPixel();
			ScreenHelper.GetScreenHeightInPixel();
			// image resize
			if (topicData != null &&topicData.pic != null) {
				ImageLoaderInstance.getInstance().displayImage(mContext, topicData.pic,topic_cell_photo);
				if (SystemSetting.UseAutoResize == true) {
					int layoutWidth = screenOriWidth + 0;
					int layoutHeight = 0;
					// Keeps the picture's aspect ratio at full screen width, multiplying before
					// dividing so integer division loses less. For example, width 1080 with a
					// 600x400 picture gives 1080*400/600 = 720.
					if (topicData.picWidth != 0 && topicData.picHeight != 0) {
						layoutHeight = layoutWidth * topicData.picHeight	/ topicData.picWidth;
					} else {
						// Without picture sizes a fixed height-to-width ratio is used, with type 4
						// taking the home topic ratio.
						if (adapterType == 4) {
							layoutHeight = (int) (SystemSetting.HeightWidthScale_HomeTopic * layoutWidth);
						} else {
							layoutHeight = (int) (SystemSetting.HeightWidthScale * layoutWidth);
						}
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
					topic_cell_photo.setLayoutParams(params);
				}

			}
			left_text.setText(topicData.name);
			right_text.setText(topicData.description);
			if(adapterType == 4){
				//optimize height of below part
				if(below_part != null){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AutoSizeHelper.dip2px(30.0F));
					below_part.setLayoutParams(params);
				}
			}
			topic_cell_photo.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					if(isOutofTime){
						String alertString = mContext.getResources().getString(R.string.sorry_activity_outoftime);
						ToastView dialog = new ToastView(mContext, alertString);
						dialog.show();
					}else{
						// An unknown type already makes parseTopicIdFromUrl return -1, so the
						// check below covers both cases.
						int url_type = parseUrlType(topicData.url);
						int topic_id = parseTopicIdFromUrl(topicData.url,url_type);
						if(topic_id == -1 || url_type == -1){
							ToastView dialog = new ToastView(mContext, "无效的链接！");
							dialog.show();
						}else{
							// Type 0 swaps a topic goods list into the container of tab 0. Type 1
							// opens the goods detail screen, passing the parsed id as good_id.
							if(url_type == 0){
								TopicGoodsListFragment fragment = new TopicGoodsListFragment(topic_id,topicData.name,adapterType,topicData.end_time);
								TabsFragment.getInstance().replaceFragment(0, fragment,R.id.fragment_container);
							}else{
								// The context must be an EcmobileMainActivity, because it is cast
								// to one to set the slide transition after startActivity.
								Intent intent = new Intent(mContext,GoodDetailActivity.class);
								intent.putExtra("good_id", topic_id);
								mContext.startActivity(intent);
								((EcmobileMainActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							}
						}
					}

				}
			});

			if(adapterType == 2){
				String timeShow = TimeUtils.getTimeDesc(topicData.end_time);
				topic_time.setText(timeShow);
				// The Handler is bound to the thread that calls bindData, so the Timer thread only
				// posts a message and the text is changed on that thread. A cell bound again stops
				// its earlier countdown first.
				if(timer != null){
					timer.cancel();
				}
				// Captured as a final local so the handler cancels the timer it belongs to, even
				// after a rebind has put a newer timer in the field.
				final Timer ownTimer = new Timer();
				final Handler handler = new Handler() {

					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							if (topic_time != null) {
								String timeDesc = TimeUtils.getTimeDesc(topicData.end_time);
								String outofTimeString = mContext.getResources().getString(R.string.sorry_activity_outoftime);
								// The end is detected by string equality, so TimeUtils.getTimeDesc
								// must return exactly this resource text once the end time has
								// passed. The timer then stops and further taps show the toast.
								if(outofTimeString.equals(timeDesc)){
									isOutofTime = true;
									topic_time.setText(timeDesc);
									ownTimer.cancel();
								}else{
									isOutofTime = false;
									topic_time.setText(timeDesc);
								}

							}
							break;

						default:
							break;
						}
					};
				};

				timer = ownTimer;

				// refresh the countdown once a second
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				}, 0, 1000);
				topic_time_image.setVisibility(View.VISIBLE);
				topic_time.setVisibility(View.VISIBLE);
			}else{
				topic_time_image.setVisibility(View.GONE);
				topic_time.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * Type 0 needs exactly one '?' and a key matching topic_id in any case, e.g.
	 * "a.php?topic_id=12&b=1" gives 12. Type 1 with "goods-" needs exactly one '-' followed by
	 * "number.ext", e.g. "goods-35.html" gives 35; without it, a goods id pair is read as for type
	 * 0, e.g. "goods.php?goods_id=35" gives 35. Anything else gives -1.
	 */
	private int parseTopicIdFromUrl(String topicUrl, int url_type) {
		if(url_type == -1) return -1;
		// Every type 0 URL, and every type 1 URL without "goods-", is read as a query string. The
		// check is case-insensitive, so "Goods-" also takes the dash branch, which splits the URL
		// as given.
		if (url_type == 0 || topicUrl.toLowerCase().indexOf("goods-") < 0){
			String[] urlParts = topicUrl.split("\\?");
			if(urlParts.length != 2 ) return -1;
			String[] params = urlParts[1].split("&");
			for (int i=0;i < params.length ; i++) {
				String[] pair = params[i].split("=");
				// For type 1 the pattern accepts goods_id, good_id, goodsid and goodid, the same
				// keys parseUrlType looks for. The first matching pair wins, and a pair such as
				// "a=b=c" is skipped because it splits into three parts.
				if(pair.length == 2 && pair[0].toLowerCase().matches(url_type == 0 ? "topic_id" : "goods?_?id") ){
					return parseInt(pair[1]);
				}
			}
		}else if(url_type == 1){
			if(topicUrl.indexOf("-") >= 0){
				// A second '-' anywhere, as in "a-b/goods-35.html", gives three parts and so -1.
				// "goods-35.html" splits into "goods" and "35.html", and then into "35".
				String[] urlParts = topicUrl.split("-");
				if(urlParts.length == 2 ){
					urlParts = urlParts[1].split("\\.");
					if(urlParts.length == 2 ){
						return parseInt(urlParts[0]);	
					}
				}
			}else{
				return -1;
			}
		}
		return -1;
	}
	
	// 1: goods detail link, 0: topic link, -1: unknown
	private int parseUrlType(String url) {
		if (url == null ||url.trim().equals("")) {
			return -1;
		} 
		
		String lowerUrl = url.toLowerCase();
		// Goods keys are checked first, so a URL containing both goods_id and topic_id counts as a
		// goods link.
		if (lowerUrl.indexOf("goods_id") >= 0 || lowerUrl.indexOf("good_id") >= 0
				|| lowerUrl.indexOf("goodid") >= 0
				|| lowerUrl.indexOf("goodsid") >= 0 || lowerUrl.indexOf("goods-") >= 0){
			return 1;
		}else if (lowerUrl.indexOf("topic_id") >= 0){
			return 0;
		}
		return -1;
	}

	private int parseInt(String val){
		// Blank text gives -1, which callers treat as invalid. Any other non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		if (val == null || val.trim().equals("")) 
    		return -1;
    	else
    		return Integer.parseInt(val);
	}
	
}
