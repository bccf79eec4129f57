/*
 * Shows the goods of one topic in a pull-to-load list, under a toolbar with back, share and
 * go-to-top controls. The topic id, caption, type and end time are stored in the fragment's
 * arguments and read back in onCreate, so a recreated fragment keeps them. onCreateView builds the
 * toolbar, inflates a banner header, creates the goods model and starts its fetch, binds any goods
 * already loaded, and requests the cart list. Every network reply then arrives in
 * OnMessageResponse, which tells replies apart by URL suffix. hasBindGoodsList records whether an
 * adapter over a non-empty list is bound, and so decides between rebinding and notifying when a
 * further page arrives.
 */
package com.meltarix.android.yabest.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.ShopNotifyActivity;
import com.meltarix.android.yabest.adapter.OneGoodListActivityAdapter;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.model.TopicGoodsModel;
import com.meltarix.android.yabest.model.TopicInfoModel;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.external.activeandroid.util.ShareSDKHelper;
import com.external.activeandroid.util.ToolbarHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicGoodsListFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp
{
	public static final String FILTER = "filter";
	private TopicInfoModel topicModel;
	private MsgModel msgModel;
	private TextView title;
	private ImageView back;
	private TextView headUnreadTextView;
	private LinearLayout title_right_button;
	protected ImageView top_view_share;
	protected ImageView top_view_htgroup;

	private View mainView;
	private MyListView mListView;
	private TopicGoodsModel dataModel;

	/**
	 * Overwritten by each onCreate, so getInstance returns the most recently created fragment, or
	 * null before any has been created.
	 */
	private static TopicGoodsListFragment instance = null;
	LinearLayout bannerView;
	/**
	 * Set by refreshShow once an adapter over a non-empty goods list is bound; cleared only by
	 * setShouldRefresh.
	 */
	private boolean hasBindGoodsList = false;
	private OneGoodListActivityAdapter listAdapter;
	protected Context mContext = null;

	/**
	 * Stays -1 until a constructor or the arguments supply an id.
	 */
	private int topic_id = -1;
	private String caption;
	private ImageView buttonGoTop = null;
	/**
	 * Read once, when the fragment is constructed, and handed to every adapter created in
	 * refreshShow.
	 */
	private boolean showActivity = SystemSetting.ShowActivityTagLogo;
	private long endTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mContext = getActivity();
		// A recreated screen has only its arguments, where the caption is kept once known.
		topic_id = getArguments().getInt("topic_id");
		caption = getArguments().getString("caption");
		// The context constructor stores neither caption nor end_time, so Bundle defaults apply:
		// caption reads null and endTime reads 0, until a TOPICINFO reply writes the caption into
		// the arguments.
		fragmentType = getArguments().getInt("type");
		endTime = getArguments().getLong("end_time");
	}

	public void setContext(Context con){
		mContext = con;
	}

	private int fragmentType;

	/**
	 * The system recreates the screen with this constructor and the arguments the others set.
	 */
	public TopicGoodsListFragment(){
	}

	/**
	 * Keeps each value in a field and also in the arguments bundle, so onCreate restores the same
	 * values after the system recreates the fragment.
	 */
	public TopicGoodsListFragment(int topic_id, String caption, int type, long endTime){
		this.fragmentType = type;
		this.caption = caption;
		this.topic_id = topic_id;
		this.endTime = endTime;
		Bundle arguments = new Bundle();
		arguments.putInt("topic_id", topic_id);
		arguments.putString("caption", caption);
		arguments.putInt("type", type);
		arguments.putLong("end_time", endTime);
		setArguments(arguments);
	}

	/**
	 * Starts the topic-info request at once, before the fragment is attached. The caption is
	 * unknown here; it is filled in by the TOPICINFO branch of OnMessageResponse.
	 */
	public TopicGoodsListFragment(Context context, int tid, int type){
		this.fragmentType = type;
		mContext = context;
		topic_id = tid;
		topicModel = new TopicInfoModel(context, tid);
		topicModel.addResponseListener(this);
		topicModel.fetchTopic();
		Bundle arguments = new Bundle();
		arguments.putInt("topic_id", tid);
		arguments.putInt("type", type);
		setArguments(arguments);
	}

	public static TopicGoodsListFragment getInstance(){
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mainView = inflater.inflate(R.layout.topic_nodrawer, null);

		// The order matters: setBannerView must run before setDataModel, which adds the banner as
		// a list header. setDataModel must run before homeSetAdapter, because refreshShow reads
		// both mListView and dataModel. setTitle creates buttonGoTop, which the scroll listener
		// uses.
		setTitle();
		setBannerView();
		setDataModel();
		homeSetAdapter();
		setShoppingCart();

		return mainView;
	}

	/**
	 * Creates a new cart model on each call; its CARTLIST reply makes OnMessageResponse update the
	 * cart count in the tabs.
	 */
	public void setShoppingCart() {
		ShoppingCartModel cartmodel = new ShoppingCartModel(mContext);
		cartmodel.addResponseListener(this);
		cartmodel.homeCartList();
	}

	public void setDataModel(){
		mListView = (MyListView) mainView.findViewById(R.id.home_listview);
		// Loading more pages is on and pull-to-refresh is off. onRefresh is still wired through
		// the listener set below.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		// The id 0 is passed back to onRefresh and onLoadMore, which both ignore it.
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()  {
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					int position = mListView.getFirstVisiblePosition();
					// The go-to-top button is updated only when scrolling stops. It appears once
					// the first visible row is at or beyond the configured position, and hides
					// otherwise.
					if (position >= SystemSetting.MinItemPositionBeforeShowGotoTopButton){
						buttonGoTop.setVisibility(View.VISIBLE);
					}else{
						buttonGoTop.setVisibility(View.INVISIBLE);
					}
				}
            }
   
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
		});

		// dataModel outlives the view, so only the first onCreateView creates it and starts
		// fetchAllData. Later views reuse the goods it already holds.
		if (dataModel == null) {
			dataModel = new TopicGoodsModel(mContext, topic_id);
			dataModel.fetchAllData();
		}
		dataModel.addResponseListener(this);

        // The header is added here, before homeSetAdapter calls setAdapter; older Android versions
        // require headers to be added before the adapter is set.
        mListView.addHeaderView(bannerView);
    }

	public void setTitle(){
		// Every toolbar icon is hidden first, so only those made visible below are shown.
		ToolbarHelper.HideAllToolBarIcons(mainView);

		back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				TabsFragment.getInstance().BackFragment();
			}
		});
		title = (TextView) mainView.findViewById(R.id.top_view_text);
		// Null for a fragment built with the context constructor until the TOPICINFO reply sets
		// the text.
		title.setText(caption);

		title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
		title_right_button.setVisibility(View.INVISIBLE);
		title_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgModel.unreadCount = 0;
				headUnreadTextView.setVisibility(View.GONE);
				Intent shopnotify = new Intent(mContext, ShopNotifyActivity.class);
				startActivity(shopnotify);
				((EcmobileMainActivity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		headUnreadTextView = (TextView)mainView.findViewById(R.id.head_unread_num);
		//分享按钮
		top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
		if(SystemSetting.UseShareSDK) {
			top_view_share.setVisibility(View.VISIBLE);
			top_view_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Context context = mContext;
					ShareSDKHelper.showShare(context, context.getString(R.string.website_title), context.getString(R.string.website_url), SystemSetting.AboutUs, "http://www.shop.example/themes/jingdong2014/images/android_logo.png", context.getString(R.string.website_url), context.getString(R.string.website_url), context.getString(R.string.website_url), context.getString(R.string.website_url), false, null, false);
				}
			});
		} else {
			top_view_share.setVisibility(View.GONE);
		}


        buttonGoTop = (ImageView)mainView.findViewById(R.id.fab);
		buttonGoTop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Jumps to row 0 (the banner header) and hides the button until a later idle
				// scroll passes the threshold again.
				mListView.setSelection(0);
				buttonGoTop.setVisibility(View.INVISIBLE);
			}
		});
	}

    public void setBannerView() {
        bannerView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.baoyou_scroll_view, null);
    }
    
	@Override
    public void onResume(){
      super.onResume();
      // isActive makes registerApp run once per return to the foreground: onStop clears it only
      // when the app's process is no longer in the foreground.
      if (!isActive){
          isActive = true;
		  ShareConst.registerApp(this);
      }
	  LoginModel loginmodel = new LoginModel(mContext);
	  ConfigModel configmodel = new ConfigModel(mContext);
	  configmodel.getConfig();
      // Clears the three navigation flags in ShareConst on every resume.
      ShareConst.tocart = false;
	  ShareConst.toprofile = false;
	  ShareConst.tosearch = false;
      // Paired with onPageEnd in onPause, so each visible period is counted as one "Home" page
      // view.
      MobclickAgent.onPageStart("Home"); //统计页面
   }
   
   public void  homeSetAdapter(){
		// If the model already holds goods, for example in a view recreated after the first load,
		// they are bound now. Otherwise binding waits for the TOPICGOODS reply.
		refreshShow(false);
		
	}
	
   @Override
    public void onPause(){
      super.onPause();
      MobclickAgent.onPageEnd("Home");
   }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// A full reply rebinds a new adapter over the whole list, as long as the list is
		// non-empty.
		if(url.endsWith(ProtocolConst.TOPICGOODS)){
			refreshShow(false);
		}
		else if(url.endsWith(ProtocolConst.TOPICINFO)){
			// Before onCreateView there is no title yet, and setTitle shows the caption.
			if(topicModel != null){
				// Also stored in the arguments, so a fragment recreated later by the system shows
				// the same caption.
				caption = topicModel.GetTopicInfo().title;
				getArguments().putString("caption", caption);
				if (title != null) {
					title.setText(caption);
				}
			}
		}
		else if (url.endsWith(ProtocolConst.CARTLIST)) {
			TabsFragment.setShoppingcartNum();
		} else if(url.endsWith(ProtocolConst.TOPICGOODS + "More")){
			// Both indicators are stopped, whichever gesture started the request.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			// The list is bound here only if no non-empty list has been bound yet. Otherwise the
			// existing adapter is kept and told of the page added.
			if (!hasBindGoodsList) {
				refreshShow(false);
			} else {
				listAdapter.notifyDataSetChanged();
			}
			
			if (jo != null)
            {
				// A paginated.more of 0 turns off further load-more; any other value turns it back
				// on. A null body leaves the setting as it was.
				PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
				if(paginated.more == 0)
				{
					mListView.setPullLoadEnable(false);
				}else{
					mListView.setPullLoadEnable(true);
				}

            
			}
		}
	}

	/**
	 * Clearing the flag makes the next paged reply rebind a new adapter instead of notifying the
	 * old one.
	 */
	public void setShouldRefresh() {
		hasBindGoodsList = false;
	}

	/**
	 * When the list is non-empty, each call builds a new adapter over the current list and sets it
	 * on the list view. With a null or empty list, the bound adapter and the flag are left
	 * unchanged. Passing true first clears the flag through setShouldRefresh.
	 */
	public void refreshShow(boolean isSetShouldRefresh) {
		if (isSetShouldRefresh)
			setShouldRefresh();
		mListView.stopRefresh();
		mListView.setRefreshTime();

		if (dataModel.goodsList != null && dataModel.goodsList.size() > 0) {
					listAdapter = new OneGoodListActivityAdapter(mContext, dataModel.goodsList, fragmentType, endTime, showActivity);
					mListView.setAdapter(listAdapter);
					hasBindGoodsList = true;
					Log.v("data_model", "GoodsList=" + dataModel.goodsList.size());
		}
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        dataModel.removeResponseListener(this);
    }

	@Override
	public void onRefresh(int id) {
		// Refresh and load-more both call fetchGoods with the same argument; the id is not used.
		dataModel.fetchGoods(true);
	}

	@Override
	public void onLoadMore(int id) {
		dataModel.fetchGoods(true);
	}
	
	/**
	 * Returns the shorter screen side whatever the orientation; for example, 1080 wide by 1920
	 * high gives 1080.
	 */
	public int getDisplayMetricsWidth() {
		int width = ((EcmobileMainActivity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		int height =((EcmobileMainActivity)mContext).getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}

	@Override
	public void onRegisterResponse(boolean success) {
		
	}
	@Override
	public void onStop() {
		super.onStop();
		// isActive is cleared only when the whole app has left the foreground, not when this
		// fragment alone stops, so onResume registers again only after a return from the
		// background.
		if(!isAppOnForeground())
		{
			isActive = false;
		}
	}
	/**
	 * Scans the running processes for one named after this package with foreground importance. A
	 * null process list counts as not in the foreground.
	 */
	public boolean isAppOnForeground() {
	    // Returns a list of application processes that are running on the
	    // device
	      
	    ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = mContext.getApplicationContext().getPackageName();
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	    if (appProcesses == null) {
	        return false;
	    }
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    return false;
	}
	public boolean isActive = false;
}
