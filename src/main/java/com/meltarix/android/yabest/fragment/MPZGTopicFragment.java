/*
 * Shows a paginated list of brands in a pull-to-load list, filled from an MPZGModel that fetches
 * pages and calls back into OnMessageResponse. onCreateView inflates the layout, wires the
 * toolbar, creates the model (which starts its first fetch), tries to bind an adapter at once, and
 * asks a cart model for its count. Responses are told apart by URL suffix: the base data suffix
 * rebinds the list, the same suffix with "More" appended either binds the first adapter or
 * notifies the bound one and sets whether more pages can load, and the cart suffix updates the tab
 * badge. The hasBindBrandsList flag is the state these paths share, and the static instance
 * exposes the most recently created fragment.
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
import com.meltarix.android.yabest.adapter.TwoBrandAdapter;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MPZGModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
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

public class MPZGTopicFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp {

    private View mainView;
    private MyListView mListView;
    /**
     * True once brandsItemAdapter is set on mListView; refreshShow sets it only after binding a
     * non-empty list, and setShouldRefresh clears it so the next "More" response builds a fresh
     * adapter.
     */
    private boolean hasBindBrandsList = false;
    private TwoBrandAdapter brandsItemAdapter;
    private ImageView buttonGoTop = null;
    private TextView title;
    private LinearLayout title_right_button;
    private ImageView back;
    /**
     * Survives view re-creation: setDataModel builds the model and starts a fetch only while this
     * is null, but re-adds this fragment as a listener on each call.
     */
    private MPZGModel dataModel = null;
    protected Context mContext = null;
    /**
     * Assigned in onCreate and never cleared here, so getInstance returns null before the first
     * onCreate and otherwise the latest fragment created.
     */
    private static MPZGTopicFragment instance = null;
    
    private MsgModel msgModel;
    private TextView headUnreadTextView;
    LinearLayout bannerView;
    protected ImageView top_view_htgroup;
    protected ImageView top_view_share;
    /**
     * Limits ShareConst.registerApp to once per foreground session: onResume sets it, and onStop
     * clears it only when the whole app has left the foreground.
     */
    public boolean isActive = false;
    public static final String FILTER = "filter";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Captured before onCreateView runs, because the models and inflater calls made during
        // view setup all take mContext; setContext can replace it later.
        this.mContext=getActivity();
    }
    public void setContext(Context pContext){
    	this.mContext=pContext;
    };
    public static MPZGTopicFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.topic_nodrawer, null);
        setTitle();
        setBannerView();
        // Must run before homeSetAdapter, since refreshShow reads mListView and dataModel, both
        // assigned in setDataModel.
        setDataModel();
        // Binds at once only if the model already holds brands, as when the view is rebuilt and
        // dataModel survived; on a first creation the list is empty and binding waits for the
        // response.
        homeSetAdapter();
    	setShoppingCart();
        return mainView;
    }
    public void setShoppingCart(){
    	ShoppingCartModel smodel = new ShoppingCartModel(mContext);
		// Registers this fragment so the cart response reaches OnMessageResponse and goes through
		// the CARTLIST branch to update the badge.
		smodel.addResponseListener(this);
		smodel.homeCartList();
    }
    public void setDataModel() {
        mListView = (MyListView) mainView.findViewById(R.id.home_listview);

        // Pull-to-refresh is off and load-more is on, so paging only grows the list; onRefresh and
        // onLoadMore both request the next page anyway.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
     
        
        
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when scrolling stops; with a threshold of 10, stopping with item 12
				// first visible shows the go-to-top button and stopping at item 3 hides it.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				int currentPosition=mListView.getFirstVisiblePosition();
		       if (currentPosition>=SystemSetting.MinItemPositionBeforeShowGotoTopButton) {
                   buttonGoTop.setVisibility(View.VISIBLE);
               } else {
                   buttonGoTop.setVisibility(View.INVISIBLE);
               }
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
			}
        	
        });

        if (dataModel == null) {
        	dataModel = new MPZGModel(mContext);
            // Starts the first fetch only for a newly built model, so recreating the view does not
            // fetch again.
            dataModel.fetchMoreBrands();
        }
        // Added on every setDataModel call; onDestroy removes it.
        dataModel.addResponseListener(this);

    }
  

    public void setTitle() {
    	ToolbarHelper.HideAllToolBarIcons(mainView);
        back = (ImageView) mainView.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				// Back navigation is handed to the TabsFragment singleton.
				TabsFragment.getInstance().BackFragment();
				
            }
        });
        title = (TextView) mainView.findViewById(R.id.top_view_text);
        String titleText = getResources().getString(R.string.mpzg_title);

        title.setText(titleText);

        title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
        title_right_button.setVisibility(View.INVISIBLE);
        
        title_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgModel.unreadCount = 0;
				headUnreadTextView.setVisibility(View.GONE);
				Intent it = new Intent(mContext,ShopNotifyActivity.class);
				startActivity(it);
				((EcmobileMainActivity) mContext).overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
				
			}
		});
        
        
        headUnreadTextView = (TextView) mainView.findViewById(R.id.head_unread_num);
        top_view_share=(ImageView)mainView.findViewById(R.id.top_view_share);
		// The share button appears only when the share SDK is enabled in SystemSetting; otherwise
		// GONE takes it out of the layout.
		if(SystemSetting.UseShareSDK) {
			top_view_share.setVisibility(View.VISIBLE);
			top_view_share.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					 // 分享操作
		              Context context=mContext;
		              ShareSDKHelper.showShare(context,context.getString(R.string.website_title), context.getString(R.string.website_url), SystemSetting.AboutUs, "http://shop.example/images/android_logo.png", context.getString(R.string.website_url), context.getString(R.string.website_url),context.getString(R.string.website_url),context.getString(R.string.website_url),false,null,false);
				}});
			}
		else
			top_view_share.setVisibility(View.GONE);
		
		buttonGoTop = (ImageView)mainView.findViewById(R.id.fab);
		buttonGoTop.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mListView.setSelection(0);
				// Hidden directly, since jumping to item 0 does not by itself trigger the scroll
				// listener's idle check.
				buttonGoTop.setVisibility(View.INVISIBLE);
			}});

    }
    
    public void setBannerView(){
    	
    	bannerView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.baoyou_scroll_view,null);
    	
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only on the first resume after the app came to the foreground; resuming from
        // another screen of the same app finds isActive still true and skips it.
        if (!isActive) {
        	isActive = true;
        	ShareConst.registerApp(this);
        }
        
        new LoginModel(mContext);
       
        ConfigModel cmodel = new ConfigModel(mContext);
		cmodel.getConfig();
		
		ShareConst.tocart = false;
		ShareConst.toprofile = false;
		ShareConst.tosearch = false;
        // Paired with onPageEnd in onPause so this page is timed under the name "Home".
        MobclickAgent.onPageStart("Home");
    }

   


    public void homeSetAdapter() {
        refreshShow(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Responses from both the brand model and the cart model arrive here and are routed by the
        // end of the request URL.
        if (url.endsWith(ProtocolConst.MPZGDATA)) {
            refreshShow(false);
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {
            TabsFragment.setShoppingcartNum();
        } else if(url.endsWith(ProtocolConst.MPZGDATA+"More")){
			// Stops both spinners, because onRefresh and onLoadMore start the same fetch and
			// either may be waiting.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			// A new adapter is only built here when nothing is bound yet. Once bound, later pages
			// build no new adapter on this path; the bound one is told of them.
			if(hasBindBrandsList==false){
				refreshShow(false);
			}else{
				brandsItemAdapter.notifyDataSetChanged();
			}
			// Load-more keeps its current state when there is no JSON body; a paginated.more of 0
			// turns it off, and any other value turns it back on.
			if (jo != null) {
				PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
				if (paginated.more == 0) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
			}
        	
        }
    }
    public void setShouldRefresh() {
        // Only clears the flag; the current adapter stays on the list until refreshShow binds a
        // new one.
        hasBindBrandsList = false;
    }

    /**
     * Passing true clears the bound flag first; in every case the refresh spinner stops, and a new
     * adapter replaces the old one only when the model holds at least one brand, so a null or
     * empty list leaves both the adapter and the flag as they were.
     */
    public void refreshShow(boolean isForceRefresh) {

        if (isForceRefresh) {
            setShouldRefresh();
        }
     

        mListView.stopRefresh();
        mListView.setRefreshTime();


        if (dataModel.brandList != null && dataModel.brandList.size() > 0) {
                brandsItemAdapter = new TwoBrandAdapter(mContext, dataModel.brandList,1);
                mListView.setAdapter(brandsItemAdapter);
                hasBindBrandsList = true;
                Log.v("data_model","BrandsList="+dataModel.brandList.size());
          
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the addResponseListener call in setDataModel.
        dataModel.removeResponseListener(this);
    }

    
	@Override
	public void onRefresh(int id) {
		// Makes the same call as onLoadMore; which page comes next is left to the model.
		dataModel.fetchMoreBrands();
		
	}

	@Override
	public void onLoadMore(int id) {
		dataModel.fetchMoreBrands();
		
	}

    // Returns the shorter side of the display
    public int getDisplayMetricsWidth() {
        // Works only while mContext is an EcmobileMainActivity; a 1080x1920 display returns 1080
        // in either orientation.
        int screenWidth = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(screenWidth, screenHeight);
    }
    @Override
	public void onStop() {
		super.onStop();
		// Clears isActive only when the app itself is no longer in the foreground, so moving to
		// another of its own screens keeps the registration.
		if(!isAppOnForeground())
			isActive = false;
	}
	/**
	 * Scans running processes for one named after this package with foreground importance; a null
	 * process list counts as background.
	 */
	public boolean isAppOnForeground() {
	    // Returns a list of application processes that are running on the
	    // device
		ActivityManager activityManager = (ActivityManager)mContext.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = mContext.getApplicationContext().getPackageName();
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    return false;
	}
	@Override
	public void onRegisterResponse(boolean isSuccess) {
	}
}
