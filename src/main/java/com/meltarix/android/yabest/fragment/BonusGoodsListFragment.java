/*
 * Shows, in a paged list under a banner header, the goods tied to one voucher type, titled with
 * the voucher amount. The constructors keep the voucher's type_id and type_money as the arguments,
 * so onCreate can rebuild a voucher when the system recreates the screen. onCreateView builds the
 * toolbar, then the banner, then the list with its BonusGoodsModel, then asks for the cart list.
 * Replies come back through OnMessageResponse and are told apart by URL suffix. The first reply
 * binds an adapter through refreshShow, and later "More" pages only notify it, with
 * hasBindGoodsList recording which case applies. An empty goods list shows a toast and goes back.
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
import com.meltarix.android.yabest.model.BonusGoodsModel;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.meltarix.android.yabest.protocol.VOUCHERS;
import com.external.activeandroid.util.ShareSDKHelper;
import com.external.activeandroid.util.ToolbarHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.BeeFramework.view.ToastView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusGoodsListFragment extends BaseFragment implements BusinessResponse,
        XListView.IXListViewListener,
        ShareConst.RegisterApp {
    /**
     * Set in onCreate to the fragment created most recently; getInstance returns null before any
     * onCreate has run.
     */
    private static BonusGoodsListFragment instance = null;
    LinearLayout bannerView;
    private MyListView mListView;
    private View mainView;
    private BonusGoodsModel dataModel;
    /**
     * Becomes true once refreshShow binds an adapter. It then decides whether a "More" reply
     * rebuilds the adapter or only notifies it, and whether a rebuilt view rebinds at once.
     * setShouldRefresh clears it.
     */
    private boolean hasBindGoodsList = false;
    private OneGoodListActivityAdapter goodsAdapter;
    protected Context mContext = null;
    private VOUCHERS bonus = null;
    private MsgModel msgModel;
    private ImageView buttonGoTop = null;
    private ImageView back;
    private LinearLayout title_right_button;
    private TextView headUnreadTextView;
    private TextView title;
    protected ImageView top_view_share;
    protected ImageView top_view_htgroup;
    private boolean showActivity = SystemSetting.ShowActivityTagLogo;
    /**
     * Guards ShareConst.registerApp so onResume calls it once, until onStop finds the app no
     * longer in the foreground.
     */
    public boolean isActive = false;

    /**
     * The system recreates the screen with this constructor and the arguments the others set.
     */
    public BonusGoodsListFragment() {
        super();
    }

    /**
     * The context given here is replaced in onCreate by the host activity, so it only matters
     * before then.
     */
    public BonusGoodsListFragment(Context context, VOUCHERS bonus) {
        this(bonus);
        mContext = context;
    }

    /**
     * bonus must not be null: its type_id and type_money are kept as the arguments.
     */
    public BonusGoodsListFragment(VOUCHERS bonus) {
        super();
        this.bonus = bonus;
        Bundle arguments = new Bundle();
        arguments.putInt("type_id", bonus.type_id);
        arguments.putDouble("type_money", bonus.type_money);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // From here on mContext is the host activity. The casts to EcmobileMainActivity below rely
        // on that host type.
        mContext = this.getActivity();
        // A recreated screen has only its arguments: the voucher's type and amount.
        if (bonus == null) {
            bonus = new VOUCHERS();
            bonus.type_id = getArguments().getInt("type_id");
            bonus.type_money = getArguments().getDouble("type_money");
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    public static BonusGoodsListFragment getInstance() {
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.topic_nodrawer, null);

        // setTitle runs first because it assigns buttonGoTop, which the scroll listener uses.
        // setBannerView must run before setDataModel, which adds the banner as the list header.
        setTitle();
        setBannerView();
        setDataModel();
        setShoppingCart();
        return mainView;
    }

    public void setShoppingCart() {
        // Creates a new model on every call; its CARTLIST reply only refreshes the tab's cart
        // count.
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(mContext);
        shoppingCartModel.addResponseListener(this);
        shoppingCartModel.homeCartList();
    }

    public void setDataModel() {
        mListView = (MyListView) mainView.findViewById(R.id.home_listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        // Pull-to-refresh is off and load-more is on, so this fragment is reached mainly through
        // onLoadMore with id 0.
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    // The position counts the banner header as row 0. With a threshold of 5,
                    // stopping with row 7 on top shows the button, and stopping at row 3 hides it.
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

        // The model outlives rebuilt views of the same fragment, so only the first view creates it
        // and starts fetchAllData.
        if (dataModel == null) {
            dataModel = new BonusGoodsModel(mContext, bonus.type_id);
            dataModel.fetchAllData();
        }
        dataModel.addResponseListener(this);

        // The header is added before refreshShow sets any adapter, which older platform versions
        // require.
        mListView.addHeaderView(bannerView);
        // A rebuilt view gets the goods already bound to the one before it.
        if (hasBindGoodsList) {
            refreshShow(false);
        }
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
        if (bonus != null) {
            // The cast truncates the amount, so a type_money of 50.9 shows as 50.
            String titleText = "买商品赠" + (int)bonus.type_money.doubleValue() + "元代金券";
            title.setText(titleText);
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
        // The share button is shown and wired only when SystemSetting.UseShareSDK is on; otherwise
        // it is removed from the layout.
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
                // Jumps to row 0, the banner, and hides the button until a later idle scroll
                // brings it back.
                mListView.setSelection(0);
                buttonGoTop.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setBannerView() {
        // Inflated without a parent, because addHeaderView attaches it later; each call makes a
        // new banner.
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
        // Every resume requests the config again and clears the three ShareConst navigation flags.
        // The "Home" page timing started here ends in onPause.
        LoginModel loginModel = new LoginModel(mContext);
        ConfigModel configModel = new ConfigModel(mContext);
        configModel.getConfig();
        ShareConst.tocart = false;
        ShareConst.toprofile = false;
        ShareConst.tosearch = false;
        MobclickAgent.onPageStart("Home");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Home");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // A next-page reply ends in BONUSDETAIL followed by "More". The first branch therefore
        // only catches the first-page reply.
        if (url.endsWith(ProtocolConst.BONUSDETAIL)) {
            //刷新数据
            refreshShow(false);
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {
            TabsFragment.setShoppingcartNum();
        } else if (url.endsWith(ProtocolConst.BONUSDETAIL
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

                // A more value of 0 turns load-more off, and any other value turns it back on.
                if (paginated.more == 0) {
                    mListView.setPullLoadEnable(false);

                } else {
                    mListView.setPullLoadEnable(true);

                }

            }
        }
    }


    public void setShouldRefresh() {
        // Only this flag is cleared, so the next "More" reply rebuilds the adapter instead of
        // notifying the old one.
        hasBindGoodsList = false;
    }

    //刷新商品列表
    public void refreshShow(boolean isClear) {
        // isClear only clears the flag first; the adapter is rebuilt whenever there are goods
        // either way.
        if (isClear) {
            setShouldRefresh();
        }
        mListView.stopRefresh();
        mListView.setRefreshTime();
        // A null list does nothing. A non-empty list gets a new adapter over the model's own list,
        // so later pages appear after notifyDataSetChanged.
        if (dataModel.goodsList != null && dataModel.goodsList.size() > 0) {
            goodsAdapter = new OneGoodListActivityAdapter(mContext, dataModel.goodsList, 3, showActivity);
            mListView.setAdapter(goodsAdapter);
            hasBindGoodsList = true;
            Log.v("data_model", "GoodsList=" + dataModel.goodsList.size());

        } else if (dataModel.goodsList != null && dataModel.goodsList.size() == 0) {
            // An empty list means the voucher has no goods, so the user gets a toast and the tab
            // goes back.
            ToastView dialog = new ToastView(mContext, "此活动没有对应的商品。");
            dialog.show();
            TabsFragment.getInstance().BackFragment();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dataModel is first set in onCreateView, so this relies on a view having been created.
        dataModel.removeResponseListener(this);
    }

    @Override
    public void onRefresh(int id) {
        // Refresh and load-more make the same call, fetchGoods(true).
        dataModel.fetchGoods(true);
    }

    @Override
    public void onLoadMore(int id) {
        dataModel.fetchGoods(true);
    }

    public int getDisplayMetricsWidth() {
        int w_screen = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int h_screen = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        // Gives the shorter screen side whatever the orientation: 1080x1920 gives 1080 in portrait
        // and in landscape.
        return Math.min(w_screen, h_screen);
    }

    @Override
    public void onRegisterResponse(boolean success) {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            // A move to another screen of the app keeps isActive, so the next resume does not
            // register again.
            isActive = false;
        }
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // No process list counts as not in the foreground.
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
