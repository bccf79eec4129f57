/*
 * Shows one category's goods as a paged list under a title bar with back, share and go-to-top
 * buttons. Constructors put the category id, and the caption when known, into the arguments, and
 * onCreate reads them back from there. onCreateView builds the title bar, a banner header, the
 * list and its data model, binds any goods already loaded and requests the cart list. Server
 * replies come back through OnMessageResponse, which tells them apart by URL suffix. The
 * hasBindGoodsList flag is shared between refreshShow and those replies and decides whether a new
 * adapter is bound or the current one is refreshed.
 */
package com.meltarix.android.yabest.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.meltarix.android.yabest.model.CategoryGoodsModel;
import com.meltarix.android.yabest.model.CategoryInfoModel;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.FILTER;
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

public class CategoryGoodsListFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener ,ShareConst.RegisterApp
{
	public static final String FILTER = "filter";
	/**
	 * Set in onCreate, so getInstance returns the fragment created most recently, or null before
	 * any has been created.
	 */
	private static CategoryGoodsListFragment instance = null;

	/**
	 * True once refreshShow has bound an adapter over a non-empty goods list; cleared by
	 * setShouldRefresh.
	 */
	private boolean hasBindGoodsList = false;
	private OneGoodListActivityAdapter goodsAdapter;
	protected Context mContext = null;
	private ImageView back;
	protected ImageView top_view_share;
	private TextView title;
	private LinearLayout title_right_button;

	private TextView headUnreadTextView;
	private MyListView mListView;
	LinearLayout bannerView;
	private View mainView;
	
	private MsgModel msgModel;
	/**
	 * Stays -1 until a constructor or onCreate sets it.
	 */
	private int category_id = -1;
	private CategoryGoodsModel dataModel;
	private CategoryInfoModel categoryModel;
	private FILTER filter = null;
	private ImageView buttonGoTop = null;
	/**
	 * Read once when the fragment is constructed and passed to every adapter created in
	 * refreshShow.
	 */
	private boolean showActivity  = SystemSetting.ShowActivityTagLogo;
	/**
	 * Set in onResume when registering with ShareConst and cleared in onStop only when the app has
	 * left the foreground, so registration happens once per foreground period.
	 */
	public boolean isActive = false;
	private String caption;

	/**
	 * The system recreates the screen with this constructor and the arguments the others set.
	 */
	public CategoryGoodsListFragment()
	{
		super();
	}

	/**
	 * Keeps the id and caption in the arguments so that onCreate restores both after the system
	 * recreates the fragment.
	 */
	public CategoryGoodsListFragment(int category_id, String caption)
	{
		super();
		this.mContext = this.getActivity();
		this.caption = caption;
		this.category_id = category_id;
		Bundle arguments = new Bundle();
		arguments.putInt("category_id", category_id);
		arguments.putString("caption", caption);
		setArguments(arguments);
	}

	/**
	 * Starts a category-info request at once; the caption is filled in later by the CATEGORYINFO
	 * reply, which also writes it into the arguments.
	 */
	public CategoryGoodsListFragment(Context context, int category_id)
	{
		mContext = context;
		this.category_id = category_id;
		categoryModel = new CategoryInfoModel(mContext, category_id);
		categoryModel.addResponseListener(this);
		categoryModel.fetchCategory();
		Bundle arguments = new Bundle();
		arguments.putInt("category_id", category_id);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		this.mContext = this.getActivity();
		// A recreated screen has only its arguments, where the caption is kept once known.
		category_id = getArguments().getInt("category_id");
		caption = getArguments().getString("caption");

		// A fresh empty filter is passed to every goods fetch this fragment makes.
		filter = new FILTER();
	}

	public void setContext(Context context)
	{
		mContext = context;
	}

	public static CategoryGoodsListFragment getInstance()
	{
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// Order matters: setBannerView must run before setDataModel, which adds the banner as a
		// header, and setDataModel must run before homeSetAdapter, which uses the list and the
		// data model.
		mainView = inflater.inflate(R.layout.topic_nodrawer, null);
		setTitle();
		setBannerView();
		setDataModel();
		homeSetAdapter();
		setShoppingCart();
		return mainView;
	}

	/**
	 * The CARTLIST reply to this request updates the cart count shown on the tabs.
	 */
	public void setShoppingCart()
	{
		ShoppingCartModel shoppingcartModel = new ShoppingCartModel(mContext);
		shoppingcartModel.addResponseListener(this);
		shoppingcartModel.homeCartList();
	}

	public void setDataModel()
	{
		mListView = (MyListView) mainView.findViewById(R.id.home_listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		// The id is ignored by onRefresh and onLoadMore.
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();

		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// The go-to-top button is re-evaluated only when scrolling stops, not on every
				// scroll event.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					int firstItemPosition = mListView
							.getFirstVisiblePosition();
					if (firstItemPosition >= SystemSetting.MinItemPositionBeforeShowGotoTopButton)
					{
						buttonGoTop.setVisibility(View.VISIBLE);
					}
					else
					{
						buttonGoTop.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
			}
		});

		// The model is kept if the view is recreated, so goods already loaded are reused without a
		// new fetch; the listener is added again each time.
		if (dataModel == null)
		{
			dataModel = new CategoryGoodsModel(mContext, category_id);
			dataModel.fetchCategoryGoods(true, filter);
		}
		dataModel.addResponseListener(this);

		// The header is added here, before refreshShow sets any adapter on the list.
		mListView.addHeaderView(bannerView);
	}

	public void setTitle()
	{
		ToolbarHelper.HideAllToolBarIcons(mainView);

		back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				TabsFragment.getInstance().BackFragment();
			}
		});

		title = (TextView) mainView.findViewById(R.id.top_view_text);
		title.setText(caption);

		title_right_button = (LinearLayout)mainView.findViewById(R.id.top_right_button);
		// The right-hand button is hidden although its click listener is attached.
		title_right_button.setVisibility(View.INVISIBLE);
		title_right_button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				msgModel.unreadCount = 0;
				headUnreadTextView.setVisibility(View.GONE);
				
				Intent intent = new Intent(mContext, ShopNotifyActivity.class);
				startActivity(intent);
				((EcmobileMainActivity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		headUnreadTextView = (TextView)mainView.findViewById(R.id.head_unread_num);
		
		top_view_share = (ImageView)mainView.findViewById(R.id.top_view_share);
		// The share button appears only when SystemSetting.UseShareSDK is on; otherwise it takes
		// no space.
		if (SystemSetting.UseShareSDK) {
			top_view_share.setVisibility(View.VISIBLE);
			top_view_share.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Context context = mContext;  
					boolean silent = false;  

					final CharSequence name = context.getString(R.string.website_title);  
					String uri = context.getString(R.string.website_url);  
					String text = SystemSetting.AboutUs;  
					
					String imagePath = "http://shop.example/themes/jingdong2014/images/android_logo.png";
					
					// The title, title URL, Weibo URL and site name all use the same website_url
					// string.
					String title = context.getString(R.string.website_url); 
		            String titleUrl = context.getString(R.string.website_url); 
		            String url_weibo = context.getString(R.string.website_url); 
		            String siteName = context.getString(R.string.website_url); 
					 
					ShareSDKHelper.showShare(context, name.toString(), uri, text, imagePath, title, titleUrl, siteName, url_weibo, silent, null, false);
				}
			});
		} else {
			top_view_share.setVisibility(View.GONE);
		}
		
		buttonGoTop = (ImageView) mainView.findViewById(R.id.fab);
		buttonGoTop.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Jumps back to the first row, which is the banner header, and hides the button.
				mListView.setSelection(0);
				buttonGoTop.setVisibility(View.INVISIBLE);
			}

		});
	}

	public void setBannerView()
	{
		bannerView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.baoyou_scroll_view, null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		if( !(isActive) ){
        	isActive = true;
        	ShareConst.registerApp(this);
         }
		
		LoginModel loginModel = new LoginModel(mContext);
		ConfigModel configModel = new ConfigModel(mContext);
		// Configuration is requested again on every resume.
		configModel.getConfig();

		// Clears the ShareConst navigation flags each time this screen comes back into view.
		ShareConst.tocart = false;
		ShareConst.toprofile = false;
		ShareConst.tosearch = false;

		// Analytics page timing under the name "Home", ended in onPause.
		MobclickAgent.onPageStart("Home");
	}

	/**
	 * Binds only if goods have already arrived; otherwise the list stays empty until a reply calls
	 * refreshShow.
	 */
	public void homeSetAdapter()
	{
		refreshShow(false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("Home");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		if (url.endsWith(ProtocolConst.SEARCH))
		{
			refreshShow(false);
		}
		else if (url.endsWith(ProtocolConst.CATEGORYINFO))
		{
			// A null reply or a missing category leaves the current caption unchanged.
			if (jo != null)
			{
				// Before onCreateView there is no title yet, and setTitle shows the caption.
				if (categoryModel.GetCategory() != null)
				{
					caption = categoryModel.GetCategory().name;
					// Writing the caption into the arguments lets a recreated fragment show it
					// without waiting for another reply.
					getArguments().putString("caption", caption);
					if (title != null)
					{
						title.setText(caption);
					}
				}
			}
		}
		else if (url.endsWith(ProtocolConst.CARTLIST))
		{
			TabsFragment.setShoppingcartNum();
		}
		else if (url.endsWith(ProtocolConst.SEARCH + "More"))
		{
			// Both indicators are stopped, whichever of them was running.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			// Binds the adapter only while no list is bound; later pages do not rebind but tell
			// the bound adapter. setShouldRefresh clears the flag to force a rebind.
			if(!hasBindGoodsList){
				refreshShow(false);
			}
			else
			{
				goodsAdapter.notifyDataSetChanged();
			}
			
			if (jo != null)
			{
				JSONObject jsonObject = jo.optJSONObject("paginated");
				PAGINATED paginated = PAGINATED.fromJson(jsonObject);
				// A more value of 0 disables pull-to-load; any other value enables it. A null
				// reply leaves the setting as it was.
				if (paginated.more == 0)
				{
					mListView.setPullLoadEnable(false);
				}
				else
				{
					mListView.setPullLoadEnable(true);
				}
			}
		}
	}

	public void setShouldRefresh()
	{
		hasBindGoodsList = false;
	}
	
	/**
	 * Passing true clears hasBindGoodsList first. A null or empty goods list leaves the current
	 * adapter and the flag as they were; otherwise a new adapter is built over the model's list
	 * with 4 and showActivity and is bound.
	 */
	public void refreshShow(boolean shouldRefresh)
	{
		if(shouldRefresh){
			setShouldRefresh();
		}
		
		mListView.stopRefresh();
		mListView.setRefreshTime();

		if (dataModel.goodsList != null && dataModel.goodsList.size() > 0){
			goodsAdapter = new OneGoodListActivityAdapter(mContext, dataModel.goodsList, 4, showActivity);
			mListView.setAdapter(goodsAdapter);
			hasBindGoodsList = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Only the goods model listener is removed here.
		dataModel.removeResponseListener(this);
	}

	/**
	 * Pull-to-refresh and load-more issue the same fetch with the same filter.
	 */
	public void onRefresh(int id)
	{
		dataModel.fetchCategoryGoods(true, filter);
	}

	public void onLoadMore(int id)
	{
		dataModel.fetchCategoryGoods(true, filter);
	}
	
	/**
	 * Returns the shorter screen side, for example 1080 for a 1080 by 1920 display in either
	 * orientation; mContext must be an EcmobileMainActivity.
	 */
	public int getDisplayMetricsWidth()
	{
		EcmobileMainActivity activity = (EcmobileMainActivity) mContext;
		@SuppressWarnings("deprecation")
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();

		return Math.min(width, height);
	}
	
	 @Override  
	  public void onStop()  
	  {  
	   super.onStop();  
	   // Moving between screens of the app keeps isActive set, so onResume does not register
	   // again.
	   if( !this.isAppOnForeground() ){  
	    isActive = false;  
	   }  
	  }
	 
	 /**
	  * Looks for a running process named as the app's package with foreground importance; a null
	  * process list or no such process gives false.
	  */
	 public boolean isAppOnForeground() {  
	        boolean isAppOnForeground = false;  
	        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	        
	        String packageName = mContext.getApplicationContext().getPackageName();
	        
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
	        if (appProcesses == null)  
	        {  
	            return isAppOnForeground;  
	        }  
	          
	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)){
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isAppOnForeground = true;
						break;
					}
				}
			}  
	          
	        return isAppOnForeground;  
	    }  
	 
	/**
	 * The result of ShareConst.registerApp arrives here and is not acted on.
	 */
	@Override
	public void onRegisterResponse(boolean success)
	{
		
	} 
}
