/*
 * Shows a topic screen with a toolbar, a topic list inside a header view, and a paginated goods
 * list below it. onCreateView builds the toolbar, the header, the topic list, the data model, the
 * adapters and a cart request, in that order. Responses from the models come back to
 * OnMessageResponse, which routes by URL suffix. refreshShow binds the model's advertList and
 * goodsList to the two lists, and two flags record what has already been bound. A static instance,
 * set in onCreate, lets other code reach the last-created fragment.
 */
package com.meltarix.android.yabest.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.ShopNotifyActivity;
import com.meltarix.android.yabest.adapter.OneGoodListActivityAdapter;
import com.meltarix.android.yabest.adapter.OneTopicListActivityAdapter;
import com.meltarix.android.yabest.model.BaoYouModel;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.external.activeandroid.util.ShareSDKHelper;
import com.external.activeandroid.util.ToolbarHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.Utils.ListViewUtils;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoYouTopicFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp {
	
	public static final String FILTER = "filter";
	/**
	 * Overwritten by every onCreate; it is null until the first fragment is created.
	 */
	private static BaoYouTopicFragment instance = null;
	
	private ImageView back;
	private TextView title;
	private LinearLayout title_right_button;
	private TextView headUnreadTextView;
	private MsgModel msgModel;
	
	private MyListView mListView;
	private MyListView topicListView;
	private OneGoodListActivityAdapter goodsAdapter;
    LinearLayout bannerView;
    
	private boolean hasBindAdvertList = false;
	private boolean hasBindGoodsList = false;
	protected Context mContext = null;
	
	private View mainView;
	private BaoYouModel dataModel;
    protected ImageView top_view_share;
    protected ImageView top_view_htgroup;
	private ImageView buttonGoTop = null;
	private boolean showActivity = SystemSetting.ShowActivityTagLogo;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		mContext = getActivity();
	}
	
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
	
	public static BaoYouTopicFragment getInstance() {
		return instance;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.topic_nodrawer, null);
	
		// 设置标题
		setTitle();
		
		// The header must be inflated here, before setTopicView looks up the topic list inside it
		// and before setDataModel adds it as the list header.
		setBannerView();
		
		setTopicView();
		
		// 设置Model
		setDataModel();
		
		// 设置Adapter
		homeSetAdapter();
		
		// Each call creates a new cart model that reports to this fragment; its CARTLIST response
		// updates the cart count on the tabs.
		setShoppingCart();
		
		return mainView;
	}
	
	public void setShoppingCart()
	{
		ShoppingCartModel shoppingCartModel = new ShoppingCartModel(mContext);
		shoppingCartModel.addResponseListener(this);
		shoppingCartModel.homeCartList();
	}
	
	public void setDataModel() {
		mListView = (MyListView)mainView.findViewById(R.id.home_listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this,0);
		mListView.setRefreshTime();
		// When scrolling stops, the go-top button is shown once the first visible position reaches
		// the threshold, and hidden below it. The header counts as position 0. This relies on
		// buttonGoTop, which setTitle assigns earlier in onCreateView.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
		    
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == SCROLL_STATE_IDLE){
					int visibleIndex = mListView.getFirstVisiblePosition();
					
					if(visibleIndex >= SystemSetting.MinItemPositionBeforeShowGotoTopButton)
					{
						buttonGoTop.setVisibility(android.view.View.VISIBLE);
					}
					else
					{
						buttonGoTop.setVisibility(android.view.View.INVISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {	
			}
		});
		
		// The model is created, and its fetch started, only once per fragment instance. When the
		// view is rebuilt, the existing model and its loaded data are reused.
		if(dataModel==null)
		{
			dataModel = new BaoYouModel(mContext);
			dataModel.fetchAllData();			
		}
		
		// The listener is registered every time the view is built.
		dataModel.addResponseListener(this);
		
		//Add the headView
		mListView.addHeaderView(bannerView);
	}
	
	public void setTitle() {		
		ToolbarHelper.HideAllToolBarIcons(mainView);
		
		// 返回按钮
		back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TabsFragment.getInstance().BackFragment();
			}
		});
		
		title = (TextView)mainView.findViewById(R.id.top_view_text);
		String titleText = getResources().getString(R.string.baoyou_title);
		title.setText(titleText);
		
		// 右侧
		title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
		title_right_button.setVisibility(View.INVISIBLE);
		title_right_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				msgModel.unreadCount = 0;
				headUnreadTextView.setVisibility(View.GONE);
				Intent intent = new Intent(mContext,ShopNotifyActivity.class);
				startActivity(intent);
				((EcmobileMainActivity)mContext).overridePendingTransition( R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		headUnreadTextView = (TextView)mainView.findViewById(R.id.head_unread_num);
		
        top_view_share = (ImageView)mainView.findViewById(R.id.top_view_share);
        if (SystemSetting.UseShareSDK)
        {
	        top_view_share.setVisibility( View.VISIBLE);
	        top_view_share.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					Context context = mContext;
					// Shares the site title and URL strings together with SystemSetting.AboutUs
					// and a fixed logo image URL.
					ShareSDKHelper.showShare(context, context.getString( R.string.website_title), context.getString( R.string.website_url), SystemSetting.AboutUs, "http://www.shop.example/themes/jingdong2014/images/android_logo.png", context.getString( R.string.website_url), context.getString( R.string.website_url), context.getString( R.string.website_url), context.getString( R.string.website_url), false, null, false); 
				}
			});
        }else
        {
        	top_view_share.setVisibility(View.GONE);
        }
		
		//弹回顶部
		buttonGoTop = (ImageView)mainView.findViewById(R.id.fab);
		buttonGoTop.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Jumps to position 0, which is the header, and hides the button straight away
				// instead of waiting for a scroll event.
				mListView.setSelection(0);	
				buttonGoTop.setVisibility(android.view.View.INVISIBLE);
			}
		});
	}
	
	public void setTopicView() {
		topicListView = (MyListView)bannerView.findViewById(R.id.topic_listview);
		topicListView.setPullLoadEnable(false);
		topicListView.setPullRefreshEnable(false);
		topicListView.setXListViewListener(this,0);
		topicListView.setRefreshTime();
	}
	
	
	public void setBannerView(){
		bannerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.baoyou_scroll_view, null);

	}

	/**
	 * The topic list sits inside the header of another list, so its height is set explicitly from
	 * ListViewUtils.getTotalHeightofListView. This happens only when there are adverts to show.
	 */
	public void refreshTopicLayoutHeight()
	{
		if(dataModel.advertList != null && dataModel.advertList.size() > 0)
		{
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ListViewUtils.getTotalHeightofListView(topicListView));		
			topicListView.setLayoutParams(linearParams); 
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// isActive ensures registerApp runs only once, until onStop finds the app no longer in the
		// foreground and clears the flag.
		if(!isActive){
			isActive = true;
			ShareConst.registerApp(this);
		}
		
		LoginModel loginModel = new LoginModel(mContext);
		
		ConfigModel configModel = new ConfigModel(mContext);
		// The config is requested again on every resume.
		configModel.getConfig();
		
		// These shared navigation flags are cleared each time this screen resumes.
		ShareConst.tocart = false;
		ShareConst.toprofile = false;
		ShareConst.tosearch = false;
		// Pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("Home");
	}
	
	
	/**
	 * Binds the data already loaded to a new view's lists, e.g. a view rebuilt on the same instance.
	 */
	public void homeSetAdapter() {
		refreshShow(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();	
		MobclickAgent.onPageEnd("Home");
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.BAOYOU)) {
			// Passing false keeps an advert list that is already bound, but rebinds the goods list
			// whenever it has items.
			refreshShow(false);
		}else if(url.endsWith(ProtocolConst.CARTLIST)){
			TabsFragment.setShoppingcartNum();
			
		}else if(url.endsWith(ProtocolConst.BAOYOU + "More")){
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			
			
			// Binds the first page only if goods have not been shown yet; a later page was added
			// to the bound list, whose adapter is told.
			if(!hasBindGoodsList)
			{
				refreshShow(false);
			}
			else
			{
				goodsAdapter.notifyDataSetChanged();
			}
			
			if(jo != null)
			{
				// A "more" value of 0 turns off pull-to-load and any other value turns it on; for
				// example, paginated {more:1} allows another page to load.
				PAGINATED paging = PAGINATED.fromJson(jo.optJSONObject("paginated"));
				
				if(paging.more == 0){
					mListView.setPullLoadEnable(false);
				}else{
					mListView.setPullLoadEnable(true);
				}
			}
		}		
	}
	
	/**
	 * Clearing both flags makes the next refreshShow bind the adverts again.
	 */
	public void setShouldRefresh()
	{
		hasBindAdvertList = false;
		hasBindGoodsList = false;
	}
	
	/**
	 * For example, forceRefresh true after a view rebuild clears the flags and binds both lists to
	 * the new views from data already loaded. forceRefresh false with adverts already bound
	 * rebuilds only the goods adapter. A null or empty list leaves its view unchanged. The goods
	 * adapter is recreated on every call that has goods, whatever hasBindGoodsList says.
	 */
	public void refreshShow(boolean forceRefresh) 
	{
		if(forceRefresh)
		{
			setShouldRefresh();
		}
		
		mListView.stopRefresh();
		mListView.setRefreshTime();
		
		if(dataModel.advertList != null && dataModel.advertList.size() > 0 && !hasBindAdvertList)
		{
			String caption = mContext.getResources().getString(R.string.baoyou_title);
			OneTopicListActivityAdapter adapter = new OneTopicListActivityAdapter(mContext,dataModel.advertList,1,caption);
			
			topicListView.setAdapter(adapter);
			
			refreshTopicLayoutHeight();
			
			hasBindAdvertList = true;
			
	    	Log.v("data_model", "AdvertList="+dataModel.advertList.size());
		}
		
		if(dataModel.goodsList != null && dataModel.goodsList.size() > 0 )
		{	 
			goodsAdapter = new OneGoodListActivityAdapter(mContext,dataModel.goodsList, 4,showActivity);
			mListView.setAdapter(goodsAdapter);
			
			hasBindGoodsList = true;
			
	    	Log.v("data_model", "GoodsList="+dataModel.goodsList.size());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Expects setDataModel to have created dataModel.
		dataModel.removeResponseListener(this);
	}
	
	/**
	 * Pull-to-refresh and load-more both call fetchAdvertGoods(true), and the list id is not used.
	 */
	public void onRefresh(int id) {	
		dataModel.fetchAdvertGoods(true);
	}
	
	public void onLoadMore(int id) {	
		dataModel.fetchAdvertGoods(true);
	}
	
	/**
	 * Returns the short side whatever the orientation; for example, 1080x1920 gives 1080. mContext
	 * must be an EcmobileMainActivity.
	 */
	public int getDisplayMetricsWidth()
	{
		WindowManager windowManager = ((EcmobileMainActivity)mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		return Math.min(screenWidth, screenHeight);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// The flag is cleared only when the app has left the foreground, so the next onResume
		// registers again.
		if(isAppOnForeground() == false){
			isActive = false;
		}
	}
	/**
	 * Returns true only if a running process named like this package has IMPORTANCE_FOREGROUND. A
	 * null process list gives false.
	 */
	public boolean isAppOnForeground() {  
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);  
        String packageName = mContext.getApplicationContext().getPackageName();  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager  
                .getRunningAppProcesses();  
        if (appProcesses == null)  
            return false;  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(packageName)  
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                return true;  
            }  
        }  
        return false;  
    } 
	public boolean isActive = false;
	/**
	 * The registration result is not acted on.
	 */
	@Override
	public void onRegisterResponse(boolean success) {
		
	}
}
