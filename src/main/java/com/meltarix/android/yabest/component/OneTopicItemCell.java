/*
 * Displays one topic entry as a list cell: a banner photo, a logo, a name, a price and, for
 * adapter type 2, a countdown to the topic's end time. bindData looks up the child views once,
 * sizes the pictures from the screen width and attaches a tap handler to the banner. On a tap, the
 * link is classified by parseUrlType and the id is then pulled out by parseTopicIdFromUrl. A topic
 * id opens a goods-list fragment and a goods id opens the detail activity. Once the countdown
 * finds the topic expired, the isOutofTime flag makes taps show a toast instead.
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
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.fragment.TopicGoodsListFragment;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.Topic;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.external.activeandroid.util.TimeUtils;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.Timer;
import java.util.TimerTask;

public class OneTopicItemCell extends LinearLayout{

	Context mContext;
	private LinearLayout topic_cell;
	private TextView topic_cell_price;
	private TextView topic_cell_name;
	private WebImageView topic_cell_photo;
	private WebImageView topic_logo_photo;
	private TextView topic_time;
	/**
	 * The countdown started by the latest bindData call, kept so that the next bind can cancel it.
	 */
	private Timer timer=null;
	private LinearLayout text_layout1;
	private LinearLayout text_layout;
	private int type;
	/**
	 * Written only by the countdown Handler, so it can become true only for cells bound with
	 * adapter type 2.
	 */
	private boolean isOutofTime=false;
	private ImageView topic_time_image;
	/**
	 * Stored in a field rather than captured, so the click listener passes whatever caption was
	 * bound last to the topic fragment.
	 */
	private String caption;
	
	/**
	 * Two-argument constructor used when the cell is inflated from XML; the context is later used
	 * for toasts, resources and starting activities.
	 */
	public OneTopicItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
	}
	/**
	 * Each child view is looked up only while its field is null, so repeated binds reuse the
	 * references. The layout must contain topic_item_one, because every other lookup searches
	 * inside it.
	 */
	void init(){
		if(topic_cell == null){
			topic_cell = (LinearLayout)findViewById(R.id.topic_item_one);
		}
		if(topic_cell_photo == null){
			topic_cell_photo = (WebImageView)topic_cell.findViewById(R.id.topicitem_photo);
		}
		if(topic_logo_photo == null){
			topic_logo_photo = (WebImageView)topic_cell.findViewById(R.id.topiclogo_photo);
		}
		if(topic_cell_price == null){
			topic_cell_price = (TextView)topic_cell.findViewById(R.id.topic_price);
		}
		if(topic_cell_name == null){
			topic_cell_name = (TextView)topic_cell.findViewById(R.id.topic_name);
		}
		if(topic_time == null){
			topic_time = (TextView)topic_cell.findViewById(R.id.topic_time);
		}
		if(text_layout == null){
			text_layout = (LinearLayout)topic_cell.findViewById(R.id.text_layout);			
		}
		if(topic_time_image == null){
			topic_time_image = (ImageView)topic_cell.findViewById(R.id.topic_time_image);			
		}
	}
	public  void bindData(final Topic topicData, String caption, final int adapterType){
		this.caption = caption;
		init();
		
		LocalSharedHelper.ReadStringFromPre(mContext, "imageType", "mind");
	    
		if(topicData != null){
			// All picture sizes below derive from the screen width in pixels.
			final int screenOriWidth = ScreenHelper.GetScreenWidthInPixel();
			ScreenHelper.GetScreenHeightInPixel();
			if(topicData != null && topicData.pic != null){
				topic_cell_photo.setImageWithURL(mContext, topicData.pic, R.drawable.default_image);
				if(SystemSetting.UseAutoResize){
					int WidthSpace = 0;
					int pictureWidth = screenOriWidth + WidthSpace;
					// With no side space the banner spans the full screen width, and its height is
					// that width times the scale, truncated; for example, a scale of 0.5 on a 1080
					// px screen gives 1080 x 540.
					int pictureHeight = (int)(SystemSetting.HeightWidthScale * pictureWidth);
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(pictureWidth,pictureHeight);
					topic_cell_photo.setLayoutParams(params);
				}
			}
			if(topicData != null && topicData.logo != null){
				topic_logo_photo.setImageWithURL(mContext, topicData.logo, R.drawable.default_image);
				if(SystemSetting.UseAutoResize){
					// The logo takes a quarter of the screen width at a 2:1 ratio, for example 270
					// x 135 on a 1080 px screen.
					int pictureWidth = screenOriWidth/4;
					int pictureHeight = pictureWidth/2;
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(pictureWidth,pictureHeight);
					topic_logo_photo.setLayoutParams(params);
				}
			}
			if(text_layout != null){		
				int width = (screenOriWidth - 20) * 2/3;
				// Integer arithmetic runs left to right: on a 1080 px screen, width is 1060*2/3 =
				// 706, and height is 706/2 = 353, then *2 = 706, then /4 = 176.
				int height = width /2 * 2/4;
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width,height);
				text_layout.setLayoutParams(params);
				
			}
			
			// When the price is null or empty, the view keeps whatever text it already shows.
			if(topicData.price != null && topicData.price.length() > 0){
				topic_cell_price.setText(topicData.price);
			}
			topic_cell_name.setText(topicData.name);

			topic_cell_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isOutofTime){
						String alertString = mContext.getResources().getString(R.string.sorry_activity_outoftime);
						ToastView dialog = new ToastView(mContext, alertString);
						dialog.show();
					}else{
					  
						// The type is classified first because parseTopicIdFromUrl relies on a
						// type of -1 for null or blank links, which it then never touches.
						int url_type = parseUrlType(topicData.url);
						 
						int topic_id = parseTopicIdFromUrl(topicData.url,url_type);
						
						if(topic_id == -1 || url_type == -1){
							ToastView dialog = new ToastView(mContext, "无效的链接！");
							dialog.show();
							return;
						}
					
						if(url_type == 0){
							//topic
							TopicGoodsListFragment fragment = new TopicGoodsListFragment(topic_id,OneTopicItemCell.this.caption,adapterType,topicData.end_time);
							
							TabsFragment.getInstance().replaceFragment(0, fragment, R.id.fragment_container);
						}else{
							Intent intent = new Intent(mContext, GoodDetailActivity.class);
							intent.putExtra("good_id", topic_id);
							mContext.startActivity(intent);
							((EcmobileMainActivity)mContext).overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
						}
								
					}
				} 
			}); 
			
			if(adapterType == 2)
			{
				String timeShow = TimeUtils.getTimeDesc(topicData.end_time);
				topic_time.setText(timeShow);
				
				// TimerTask runs on the Timer's own thread, and views may only be touched on the
				// thread that owns them. So the task only sends message 1, and this Handler, bound
				// to the calling thread's Looper, updates the text. A cell bound again stops its
				// earlier countdown first.
				if(timer != null){
					timer.cancel();
				}
				final Timer ownTimer = new Timer();
				final Handler handler = new Handler() {
		            public void handleMessage(Message msg) {
		                if (msg.what == 1 && topic_time != null) {
		                	String timeDesc = TimeUtils.getTimeDesc(topicData.end_time);
		                	String outofTimeString = mContext.getResources().getString(R.string.sorry_activity_outoftime);
		                	
		                	if(outofTimeString.equals(timeDesc)){
		                		isOutofTime = true;
		                		topic_time.setText(timeDesc);
		                		// This cancels the timer captured for this bind, not the field,
		                		// which a later bind may already have pointed at a newer timer.
		                		ownTimer.cancel();
		                	}else{
		                		isOutofTime = false;
		                		topic_time.setText(timeDesc);
		                	}
		                	
		                }

		            }
		        };
		        timer = ownTimer;
		        // The first tick fires at once and then one fires every 1000 ms, so the text
		        // refreshes each second until expiry.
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
	 * Returns -1 when no id can be taken. For type 0 the query must follow exactly one "?", and
	 * the first topic_id pair wins, e.g. "a?x=1&topic_id=12" gives 12. For type 1, "goods-34.html"
	 * gives 34, and a link without "goods-" reads its goods id pair the same way as type 0, e.g.
	 * "goods.php?goods_id=34" gives 34.
	 */
	private int parseTopicIdFromUrl(String url,int url_type){
		
		int topic_id = -1;
		
		if(url_type == -1){//无效不需要继续做解析
			return topic_id;
		}else if(url_type == 0 || url.toLowerCase().indexOf("goods-") < 0){ //topic类型的，或参数带商品ID的商品链接，需要将url分解为数组、然后再获取ID的值
			
			// The question mark is escaped because String.split takes a regular expression.
			String[] urlData = url.split("\\?");
			
			if(urlData.length != 2){//链接问题
				return topic_id;
			}
			String param = urlData[1];
			
			String[] paramArray = param.split("&");
			for(int i=0; i<paramArray.length;i++){
				String paramItem = paramArray[i];
				String[] paramItemArray = paramItem.split("=");
				
				// A pair such as "topic_id=" splits into a single element, because trailing empty
				// strings are dropped, so it is skipped.
				if(paramItemArray.length == 2){
					String name = paramItemArray[0];
					String value = paramItemArray[1];
					// matches() must cover the whole name, and "goods?_?id" accepts goods_id,
					// good_id, goodsid and goodid, the spellings parseUrlType tests for.
					if(name.toLowerCase().matches(url_type == 0 ? "topic_id" : "goods?_?id")){
						// Text that is not a plain integer makes Integer.parseInt throw
						// NumberFormatException, which nothing here catches.
						topic_id = parseInt(value);
						break;
					}
				}
			}
		}else if(url_type == 1){ //处理商品类型的链接，按"-"分解，再取"商品ID".html中"."前面的部分作为商品ID
			
			if(url.indexOf("-") < 0){//不存在-
				return topic_id;
			}
			
			String[] urlData = url.split("-");
			
			// The link must contain exactly one hyphen, and the part after it exactly one dot: for
			// example, "goods-34.html" becomes "34.html" and then "34".
			if(urlData.length == 2){
				String goodId = urlData[1];
				
				String[] goodUrlData = goodId.split("\\.");
				
				if(goodUrlData.length == 2){
					topic_id = parseInt(goodUrlData[0]);
				}
			}
		}
		return topic_id;
	}

	/**
	 * 根据url的具体值，判断action的类型，是主题还是商品详情页面。
	 * 包含goods_id、good_id、goodid、goodsid或goods-的为商品，否则包含topic_id的为主题。
	 * @param url
	 * @return
	 */
	private int parseUrlType(String url){
		
		int type = -1;//-1表示错误的url、0-表示主题类型、1-表示链接类型
		
		if(url == null || url.trim().equals("")){
			return type;
		}
		
		url = url.toLowerCase();
		// The goods test runs first, so a link containing both "topic_id" and "goods_id" is
		// treated as a goods link (1).
		if(url.indexOf("goods_id") >= 0 || url.indexOf("good_id") >= 0  || url.indexOf("goodid") >= 0  || url.indexOf("goodsid") >= 0 || url.indexOf("goods-") >= 0){//如果包含着五个中的一个，则默认为商品的id
			type = 1;
		}else if(url.indexOf("topic_id") >= 0){
			type = 0;
		}
		
		return type;
	}	
	
	/**
	 * Null or blank text gives -1, the same value callers treat as an invalid id.
	 */
	private int parseInt(String val){
		int result = -1;
		
		if(val == null || val.trim().equals("")){
			return result;
		}else{
			result = Integer.parseInt(val);
			return result;
		}
	}
}
