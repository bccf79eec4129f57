/*
 * Shows, in a paged list under a banner header, the goods of one brand, titled with the brand's
 * name. The fragment is built either from a brand id, which starts a BrandModel fetch at once
 * whose BRANDINFO reply fills in brand and the title, or from a BRAND, whose name is used right
 * away. Both constructors keep the id as the arguments, and onCreate uses them to fetch the brand
 * again when the system recreates the screen. onCreateView builds the toolbar, banner and list,
 * creates BrandGoodsModel once, binds any goods already loaded, and asks for the cart list.
 * OnMessageResponse picks the branch by URL suffix: the first goods reply binds the adapter, and
 * "More" pages notify it and switch load-more on or off.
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
import com.meltarix.android.yabest.model.BrandGoodsModel;
import com.meltarix.android.yabest.model.BrandModel;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.BRAND;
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

public class BrandGoodsListFragment extends BaseFragment implements BusinessResponse,
        XListView.IXListViewListener,
        ShareConst.RegisterApp {
    /**
     * Set in onCreate to the fragment created most recently; null before any onCreate.
     */
    private static BrandGoodsListFragment instance = null;
    LinearLayout bannerView;
    private MyListView mListView;
    private View mainView;
    private BrandGoodsModel dataModel;
    /**
     * Becomes true once refreshShow binds an adapter, so a "More" reply then only notifies it;
     * setShouldRefresh clears it.
     */
    private boolean hasBindGoodsList = false;
    private OneGoodListActivityAdapter goodsAdapter;
    protected Context mContext = null;
    /**
     * Exists only when the fragment was built from an id, directly or after recreation; its
     * BRANDINFO reply is the source of brand.
     */
    private BrandModel brandModel;
    private BRAND brand = null;
    private MsgModel msgModel;
    private ImageView buttonGoTop = null;
    /**
     * -1 until the id constructor (or onCreate of a recreated screen) sets it. With the BRAND
     * constructor it stays -1 and brand.brand_id is used instead.
     */
    private int brandId = -1;
    private ImageView back;
    private LinearLayout title_right_button;
    private TextView headUnreadTextView;
    private TextView title;
    protected ImageView top_view_share;
    protected ImageView top_view_htgroup;
    public static final String FILTER = "filter";
    private boolean showActivity = SystemSetting.ShowActivityTagLogo;
    /**
     * Guards ShareConst.registerApp so it runs once per stretch in the foreground; onStop resets
     * it.
     */
    public boolean isActive = false;

    /**
     * The system recreates the screen with this constructor and the brand id the others keep as
     * the arguments.
     */
    public BrandGoodsListFragment() {
        super();
    }

    public BrandGoodsListFragment(Context context, int brandId) {
        super();
        mContext = context;
        this.brandId = brandId;
        Bundle arguments = new Bundle();
        arguments.putInt("brand_id", brandId);
        setArguments(arguments);
        // The brand fetch starts in the constructor, before onCreate, with the context given here.
        // Its reply may arrive before any view exists.
        brandModel = new BrandModel(mContext, this.brandId);
        brandModel.addResponseListener(this);
        brandModel.fetchBrand();
    }

    public BrandGoodsListFragment(BRAND brand) {
        super();
        // brand must not be null here, because its id is kept as the arguments.
        this.brand = brand;
        Bundle arguments = new Bundle();
        arguments.putInt("brand_id", brand.brand_id);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // mContext becomes the host activity, which the casts to EcmobileMainActivity rely on.
        mContext = this.getActivity();
        // A recreated screen has only the brand id, and fetches the brand as the id constructor does.
        if (brand == null && brandModel == null) {
            brandId = getArguments().getInt("brand_id");
            brandModel = new BrandModel(mContext, brandId);
            brandModel.addResponseListener(this);
            brandModel.fetchBrand();
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    public static BrandGoodsListFragment getInstance() {
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.topic_nodrawer, null);

        // setTitle assigns buttonGoTop for the scroll listener, and the banner must exist before
        // setDataModel adds it as the header.
        setTitle();
        setBannerView();
        setDataModel();
        // Binds at once if the model already holds goods, as when the view is rebuilt; otherwise
        // nothing is bound until the BRANDDETAIL reply.
        homeSetAdapter();
        setShoppingCart();
        return mainView;
    }

    public void setShoppingCart() {
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(mContext);
        shoppingCartModel.addResponseListener(this);
        shoppingCartModel.homeCartList();
    }

    public void setDataModel() {
        mListView = (MyListView) mainView.findViewById(R.id.home_listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    // The banner header is row 0 in this count. With a threshold of 5, stopping on
                    // row 7 shows the button and stopping on row 3 hides it.
                    int position = mListView.getFirstVisiblePosition();
                    if(position>=SystemSetting.MinItemPositionBeforeShowGotoTopButton){
                        buttonGoTop.setVisibility(View.VISIBLE);
                    }else{
                        buttonGoTop.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        if (dataModel == null) {
            // A fragment built from a BRAND with brand_id 12 keeps brandId at -1 and loads brand
            // 12. An id-built fragment uses brandId.
            if (brand == null) {
                dataModel = new BrandGoodsModel(mContext, brandId);
            } else {
                dataModel = new BrandGoodsModel(mContext, brand.brand_id);
            }
            // Only the first view of this instance creates the model and starts fetchAllData;
            // rebuilt views reuse it.
            dataModel.fetchAllData();
        }
        dataModel.addResponseListener(this);

        // Added before refreshShow sets any adapter, which older platform versions require.
        mListView.addHeaderView(bannerView);
    }

    public void setTitle() {

        ToolbarHelper.HideAllToolBarIcons(mainView);

        back = (ImageView) mainView.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabsFragment.getInstance().BackFragment();
            }
        });

        title = (TextView) mainView.findViewById(R.id.top_view_text);
        // Only a brand passed in, or one already filled in from a reply, gives a title here. An
        // id-built fragment gets its title from BRANDINFO.
        if (brand != null) {
            title.setText(brand.brand_name);
        }


        title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
        title_right_button.setVisibility(View.INVISIBLE);
        title_right_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgModel.unreadCount = 0;
                headUnreadTextView.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, ShopNotifyActivity.class);
                startActivity(intent);
                ((EcmobileMainActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        headUnreadTextView = (TextView) mainView.findViewById(R.id.head_unread_num);

        top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
        // Sharing is offered only when SystemSetting.UseShareSDK is on.
        if (SystemSetting.UseShareSDK) {
            top_view_share.setVisibility(View.VISIBLE);
            top_view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShareSDKHelper.showShare(mContext, mContext.getString(R.string.website_title), mContext.getString(R.string.website_url), SystemSetting.AboutUs,
                            "http://www.shop.example/themes/jingdong2014/images/android_logo.png",
                            mContext.getString(R.string.website_url),
                            mContext.getString(R.string.website_url),
                            mContext.getString(R.string.website_url),
                            mContext.getString(R.string.website_url), false, null, false);

                }
            });
        } else {
            top_view_share.setVisibility(View.GONE);
        }

        buttonGoTop = (ImageView) mainView.findViewById(R.id.fab);
        buttonGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the banner row and hides the button until an idle scroll far down shows
                // it again.
                mListView.setSelection(0);
                buttonGoTop.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setBannerView() {
        // Inflated without a parent because it becomes the list header.
        bannerView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.baoyou_scroll_view, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isActive) {
            isActive = true;
            ShareConst.registerApp(this);
        }
        // Each resume requests the config again and clears the three ShareConst navigation flags;
        // page timing for "Home" pairs with onPause.
        LoginModel loginModel = new LoginModel(mContext);
        ConfigModel configModel = new ConfigModel(mContext);
        configModel.getConfig();
        ShareConst.tocart = false;
        ShareConst.toprofile = false;
        ShareConst.tosearch = false;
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

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // A next-page reply ends in BRANDDETAIL followed by "More", so only the first-page reply
        // reaches this first branch.
        if (url.endsWith(ProtocolConst.BRANDDETAIL)) {
            //刷新数据
            refreshShow(false);
        } else if (url.endsWith(ProtocolConst.BRANDINFO)) {
            // The title is replaced only when the model actually holds a brand. Before onCreateView
            // there is no title yet, and setTitle shows the brand kept here.
            if (brandModel != null && brandModel.getBrand() != null) {
                brand = brandModel.getBrand();
                if (title != null) {
                    title.setText(brand.brand_name);
                }
            }
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {
            TabsFragment.setShoppingcartNum();
        } else if (url.endsWith(ProtocolConst.BRANDDETAIL
                + "More")) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            // Once an adapter is bound, later pages do not rebuild it; it is told of them.
            if (!hasBindGoodsList) {
                //刷新数据
                refreshShow(false);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }
            if (jo != null) {
                PAGINATED paginated = PAGINATED
                        .fromJson(jo.optJSONObject("paginated"));

                // A more value of 0 turns load-more off; any other value turns it on.
                if (paginated.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }

            }
        }
    }


    public void setShouldRefresh() {
        // Makes the next "More" reply build a fresh adapter instead of notifying the current one.
        hasBindGoodsList = false;
    }

    //刷新商品列表
    public void refreshShow(boolean isClear) {
        if (isClear) {
            setShouldRefresh();
        }
        mListView.stopRefresh();
        mListView.setRefreshTime();
        // A null or empty list binds nothing and shows no message, so only the banner stays in the
        // list.
        if (dataModel.goodsList != null && dataModel.goodsList.size() > 0) {
            // The adapter wraps the model's own list, which lets notifyDataSetChanged show pages
            // added to it later.
            goodsAdapter = new OneGoodListActivityAdapter(mContext, dataModel.goodsList, 4, showActivity);
            mListView.setAdapter(goodsAdapter);
            hasBindGoodsList = true;
            Log.v("data_model", "GoodsList=" + dataModel.goodsList.size());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having created dataModel.
        dataModel.removeResponseListener(this);
    }

    @Override
    public void onRefresh(int id) {
        // Refresh and load-more both call fetchGoods(true); refresh is switched off in
        // setDataModel.
        dataModel.fetchGoods(true);
    }

    @Override
    public void onLoadMore(int id) {
        dataModel.fetchGoods(true);
    }

    public int getDisplayMetricsWidth() {
        int w_screen = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int h_screen = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        // The shorter screen side, for example 1080 for a 1080x1920 display in either orientation.
        return Math.min(w_screen, h_screen);
    }

    @Override
    public void onRegisterResponse(boolean success) {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            // isActive is reset only when the whole app has left the foreground, not on a move to
            // another of its screens.
            isActive = false;
        }
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

}
