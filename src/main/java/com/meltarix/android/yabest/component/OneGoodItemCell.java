/*
 * Shows one good in a list cell: its image, prices, name, sales count, country flag and activity
 * badge, plus a live per-second countdown when bound as type 2. Tapping the cell opens the detail
 * screen. Tapping the cart button sends a signed-out user to login. Otherwise it requests the
 * good's detail and flies an icon from the button toward the third tab. The detail reply reaches
 * cartCreate, which either preselects default specifications in the shared GoodDetailDraft and
 * opens the specification screen, or posts a cart request. init must have cached the views before
 * they are used, and bindData calls it first.
 */
package com.meltarix.android.yabest.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.SpecificationActivity;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.model.GoodDetailDraft;
import com.meltarix.android.yabest.model.GoodDetailModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.protocol.SPECIFICATION;
import com.meltarix.android.yabest.protocol.SPECIFICATION_VALUE;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.AutoSizeHelper;
import com.external.activeandroid.util.CommonMethod;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.TimeUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cell for one good. It registers as listener on its own GoodDetailModel, so the detail and
 * add-to-cart responses come back here and the latter updates the shared cart count.
 */
public class OneGoodItemCell extends LinearLayout implements BusinessResponse{
    /**
     * The context given at construction; it starts every activity here and shows the toasts, and
     * createAnimLayout requires it to be a FragmentActivity.
     */
    Context mContext;
    private GoodDetailModel dataModel;

    private LinearLayout good_cell;
    private WebImageView good_cell_photo;
    private TextView good_cell_price;
    private TextView good_cell_name;
    private ImageView addto_shopping_cart;
    private WebImageView countryLogo;
    private TextView goods_time;
    private TextView goods_salecount;
    private TextView market_price;
    private ImageView goods_time_image;
    private LinearLayout info_layout;
    private ImageView goods_activity;
    private ImageView topic_time_image;
    private ImageView buyImg;
    private ViewGroup anim_mask_layout;
    /**
     * Id of the good last bound; the click handlers and the detail request read this field when
     * tapped, so they follow the latest bind rather than an earlier one.
     */
    private int good_id;
    /**
     * Countdown of the latest type 2 bind, kept so a later bind can cancel it; null until the
     * first such bind.
     */
    private Timer timer = null;
    private boolean isOutofTime = false;

    public OneGoodItemCell(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    /**
     * Each view is looked up only while its field is still null, so repeated binds reuse the
     * cached views; every lookup after the first searches under good_cell, so the cell's layout
     * must already be inflated. The model, unlike the views, is replaced on every call, giving
     * each bind a fresh GoodDetailModel with this cell as its listener.
     */
    void init(){
        if (good_cell == null){
            good_cell = (LinearLayout) findViewById(R.id.good_item_one);}

        if (good_cell_photo == null) {
            good_cell_photo = (WebImageView) good_cell.findViewById(R.id.gooditem_photo);
        }

        if (good_cell_price == null) {
            good_cell_price = (TextView) good_cell.findViewById(R.id.shop_price);
        }

        if (good_cell_name == null) {
            good_cell_name = (TextView) good_cell.findViewById(R.id.good_name);
        }

        if (market_price == null) {
            market_price = (TextView) good_cell.findViewById(R.id.promote_price);
            // The market price is drawn struck through, as the old price shown beside the selling
            // price.
            market_price.getPaint().setAntiAlias(true);
            market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (goods_salecount == null) {
            goods_salecount = (TextView) good_cell.findViewById(R.id.goods_salecount);
        }

        if (addto_shopping_cart == null) {
            addto_shopping_cart = (ImageView) good_cell.findViewById(R.id.addto_shopping_cart);
        }

        if (countryLogo == null) {
            countryLogo = (WebImageView) good_cell.findViewById(R.id.country_logo);
        }

        if (goods_time == null) {
            goods_time = (TextView) good_cell.findViewById(R.id.goods_time);
        }

        if (goods_time_image == null) {
            goods_time_image = (ImageView) good_cell.findViewById(R.id.goods_time_image);
        }

        if (info_layout == null) {
            info_layout = (LinearLayout) good_cell.findViewById(R.id.info_layout);
        }

        if (goods_activity == null) {
            goods_activity = (ImageView) good_cell.findViewById(R.id.gooditem_activity);
        }

        dataModel = new GoodDetailModel(mContext);
        dataModel.addResponseListener(this);
    }

    public void bindData(final SIMPLEGOODS goodOne, int type, long endTime, boolean showActivity) {
        init();
        // An endTime of -1 keeps the good's own end time; any other value is written into goodOne
        // itself, and the countdown handler later reads goodOne.endTime, so this value drives the
        // timer text.
        if (endTime != -1) {
            goodOne.endTime = endTime;
        }

        // The image quality preference defaults to "mind" and the network preference to "wifi";
        // every branch below loads the thumb URL with the default image as placeholder.
        String imageType = LocalSharedHelper.ReadStringFromPre(mContext, "imageType", "mind");
        good_id = goodOne.goods_id;
        dataModel.goodId = good_id;
        if (goodOne != null) {
            // The photo is set only when img, thumb and small are all present; otherwise this bind
            // leaves the image view as it was.
            if (goodOne != null && goodOne.img != null && goodOne.img.thumb != null && goodOne.img.small != null) {
                if (imageType.equals("high")) {
                    good_cell_photo.setImageWithURL(mContext, goodOne.img.thumb, R.drawable.default_image);
                } else if (imageType.equals("low")) {
                    good_cell_photo.setImageWithURL(mContext, goodOne.img.thumb, R.drawable.default_image);
                } else {
                    String netType = LocalSharedHelper.ReadStringFromPre(mContext, "netType", "wifi");
                    if (netType.equals("wifi")) {
                        good_cell_photo.setImageWithURL(mContext, goodOne.img.thumb, R.drawable.default_image);
                    } else {
                        good_cell_photo.setImageWithURL(mContext, goodOne.img.thumb, R.drawable.default_image);
                    }
                }
            }
            // A null or empty promote price falls back to the shop price, so a promote price of ""
            // and a shop price of "59" shows the formatted 59.
            if (goodOne.promote_price != null && goodOne.promote_price.length() > 0) {
                good_cell_price.setText(CommonMethod.FormatPrice(goodOne.promote_price));
            } else {
                good_cell_price.setText(CommonMethod.FormatPrice(goodOne.shop_price));
            }
            market_price.setText(CommonMethod.FormatPrice(goodOne.market_price));
            good_cell_name.setText(goodOne.name);
            good_cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, GoodDetailActivity.class);
                    it.putExtra("good_id", good_id);
                    mContext.startActivity(it);
                }
            });

            // Shows "already N people bought" when sales_num has text, otherwise "nobody has
            // bought yet".
            if (goodOne.sales_num != null && goodOne.sales_num.length() > 0) {
                goods_salecount.setText("已有" + goodOne.sales_num + "人购买");
            } else {
                goods_salecount.setText("未有人购买");
            }

            if (goodOne.country != null && goodOne.country.country_img != null && goodOne.country.country_img != "") {
                // Only a path ending in gif, png, jpg or jpeg after trimming and lower-casing is
                // loaded, so " Flag.PNG " passes while a path with no extension gets the default
                // image.
                if (goodOne.country.country_img.trim().toLowerCase().endsWith(".gif") ||
                        goodOne.country.country_img.trim().toLowerCase().endsWith(".png") ||
                        goodOne.country.country_img.trim().toLowerCase().endsWith(".jpg") ||
                        goodOne.country.country_img.trim().toLowerCase().endsWith(".jpeg")) {
                    countryLogo.setImageWithURL(mContext, goodOne.country.country_img);
                } else {
                    countryLogo.setImageResource(R.drawable.default_image);
                }
            } else {
                countryLogo.setImageResource(R.drawable.default_image);
            }

            addto_shopping_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored uid means no signed-in user. The login screen opens with a
                    // bottom push transition, applied only when the context is an Activity, and a
                    // centred toast explains why.
                    String uid = LocalSharedHelper.ReadStringFromPre(mContext, "uid", "");
                    if (uid.equals("")) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        } else if (mContext instanceof FragmentActivity) {
                            ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        } else if (mContext instanceof Activity) {
                            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        }
                        String noLoginText = mContext.getResources().getString(R.string.no_login);
                        ToastView toast = new ToastView(mContext, noLoginText);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        // The good's detail (its specifications) is fetched before the fly-to-cart
                        // animation, which starts at the cart button's window position; its reply
                        // goes on to cartCreate.
                        dataModel.fetchGoodDetail(good_id);
                        // The cart button's window coordinates are the flight's start point;
                        // setAnim measures the tab's position in the same window space.
                        int[] start_location = new int[2];
                        //一个是得到到自定义动画的起始坐标，跟那个商品对应
                        addto_shopping_cart.getLocationInWindow(start_location);

                        buyImg = new ImageView(mContext);
                        //一个是购物车的图标
                        buyImg.setImageResource(R.drawable.sign);//设置buyImg的图片
                        setAnim(buyImg, start_location);//开始执动画
                    }
                }
            });

            // Type 2 shows the end-time row and refreshes it every second, while any other type
            // hides that row. Both branches give info_layout the same height:
            // SystemSetting.XSTMGoodsItemCellHeightInPixels converted from dip to pixels.
            if (type == 2) {
                if (goods_time_image != null && goods_time != null && info_layout != null) {
                    goods_time_image.setVisibility(View.VISIBLE);
                    goods_time.setVisibility(View.VISIBLE);
                    info_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AutoSizeHelper.dip2px(SystemSetting.XSTMGoodsItemCellHeightInPixels)));
                }
                // The text is set once right away, so the row is filled before the first tick
                // reaches the handler.
                goods_time.setText(TimeUtils.getTimeDesc(goodOne.endTime));

                // The Handler is bound to the thread running bindData, normally the UI thread, so
                // the Timer thread posts messages here instead of touching views itself. A cell
                // bound again stops its earlier countdown first.
                if (timer != null) {
                    timer.cancel();
                }
                // The handler cancels ownTimer, the timer that feeds it, rather than the field, so
                // a stale handler never stops a newer countdown started by a later bind.
                final Timer ownTimer = new Timer();
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 更新界面
                        switch (msg.what) {
                            // Each tick recomputes the description from goodOne.endTime. Once it
                            // equals the out-of-time string resource, the cell is marked out of
                            // time and this countdown stops, so the text stays on that message.
                            case 1:
                                if (goods_time != null) {
                                    String timeDesc = TimeUtils.getTimeDesc(goodOne.endTime);
                                    String outofTimeString = mContext.getResources().getString(R.string.sorry_activity_outoftime);
                                    if (timeDesc != null && timeDesc.equals(outofTimeString)) {
                                        isOutofTime = true;
                                        goods_time.setText(timeDesc);
                                        ownTimer.cancel();
                                    } else {
                                        isOutofTime = false;
                                        goods_time.setText(timeDesc);
                                    }

                                }
                                break;
                        }
                    }
                };
                timer = ownTimer;
                // The task runs once at once, then every 1000 ms on the Timer's own thread, and
                // only posts message 1 to the handler.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            } else if (goods_time_image != null && goods_time != null) {
                goods_time_image.setVisibility(View.GONE);
                goods_time.setVisibility(View.GONE);
                info_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AutoSizeHelper.dip2px(SystemSetting.XSTMGoodsItemCellHeightInPixels)));
            }

            CommonMethod.SetActivityImage(goods_activity, goodOne.activity_type);
        }
    }

    /**
     * Adds a full-window transparent LinearLayout on top of the activity's decor view and returns
     * it as the layer for one flight; mContext must be a FragmentActivity, or the cast throws
     * ClassCastException.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((FragmentActivity) mContext)
                .getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view at the given window coordinates by using them as its left and top margins.
     * The layer fills the window, so these margins line up with window positions. It returns the
     * same view it was given.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * Flies v from start_location toward the third tab. A new layer is added to the decor view on
     * every call and taken off when the flight ends.
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);
        int[] end_location = new int[2];
        // The end point is the third tab of the shared TabsFragment, so that fragment's instance
        // and tab view must exist when the flight starts.
        TabsFragment.getInstance().tab_three.getLocationInWindow(end_location);// 这是用来存储动画结束位置的X、Y坐标

        // Offsets are measured from the start point, with 80 px added to X. A button at (600, 900)
        // and a tab at (400, 1800) give endX = 400 - 600 + 80 = -120 and endY = 1800 - 900 = 900.
        int endX = end_location[0] - start_location[0] + 80;// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标

        // X moves at constant speed while Y accelerates, so the icon falls along a curve toward
        // the tab.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // AnimationSet(false) lets each child keep its own interpolator instead of sharing the
        // set's; the 300 ms duration set below applies to both children.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is hidden at the end and the layer it sits in leaves the decor view.
                v.setVisibility(View.GONE);
                // v's parent is the layer made by createAnimLayout, and that layer's parent is the
                // decor view, so this removal undoes the addView done in createAnimLayout.
                View layer = (View) v.getParent();
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });

    }

    /**
     * Runs on the detail reply. When the shared draft has nothing selected yet, the first value of
     * each single-select specification goes into the draft as a default. If any was added, the
     * user is sent to the specification screen instead of the cart. For example, a good with a
     * single-select colour and a multi-select size gets only its first colour preselected. Each
     * single-select specification needs at least one value, since get(0) throws on an empty list.
     */
    void cartCreate() {
        boolean isRedrectToSpecification = false;
        ArrayList<Integer> specIdList = new ArrayList<Integer>();
            if (GoodDetailDraft.getInstance().selectedSpecification.size() == 0) {
                for (int i = 0; i < dataModel.goodDetail.specification.size(); ++i) {
                    SPECIFICATION specification = dataModel.goodDetail.specification.get(i);
                    if (specification.attr_type != null && specification.attr_type.compareTo(SPECIFICATION.SINGLE_SELECT) == 0) {
                        SPECIFICATION_VALUE specification_value_one = specification.value.get(0);
                        GoodDetailDraft.getInstance().addSelectedSpecification(specification_value_one);
                        isRedrectToSpecification = true;
                    }
                }
                // goods_number also serves as the check that the detail arrived. It is passed as
                // "num" and must hold a decimal integer, or Integer.valueOf throws
                // NumberFormatException; without it the user is told to check the network instead.
                if (isRedrectToSpecification) {
                    if (dataModel.goodDetail.goods_number != null) {
                        ToastView toast = new ToastView(mContext, R.string.select_specification_first);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        GoodDetailDraft.getInstance().goodDetail = dataModel.goodDetail;
                        Intent it = new Intent(mContext, SpecificationActivity.class);
                        it.putExtra("num", Integer.valueOf(dataModel.goodDetail.goods_number));
                        mContext.startActivity(it);
                        if (mContext instanceof  BaseActivity) {
                            ((BaseActivity) mContext).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                        } else if  (mContext instanceof FragmentActivity) {
                            ((FragmentActivity) mContext).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                        } else if  (mContext instanceof Activity) {
                            ((Activity) mContext).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                        }
                    } else {
                        String checkNetworkText = mContext.getResources().getString(R.string.check_the_network);
                        ToastView toast = new ToastView(mContext, checkNetworkText);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // Both outcomes return without a cart request, leaving the preselected
                    // defaults in the shared draft.
                    return;
                }
            }
            // Reached when the draft already holds a selection or no specification is
            // single-select; ids go out in selection order, and the list is empty when nothing is
            // selected.
            for (int i = 0; i < GoodDetailDraft.getInstance().selectedSpecification.size(); ++i) {
                SPECIFICATION_VALUE specification_value = GoodDetailDraft.getInstance().selectedSpecification.get(i);
                specIdList.add(specification_value.id);
            }

            // The quantity comes from the shared draft, and that same quantity is added to the
            // cart count once the reply reports success.
            dataModel.cartCreate(dataModel.goodId, specIdList, GoodDetailDraft.getInstance().goodQuantity);
    }

    /**
     * The detail reply goes on to cartCreate. On a cart success the draft quantity is added to the
     * shared cart count and the tab badge refreshes; a failed status changes nothing.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The status is parsed before the URL check, though only the cart branch reads it.
        STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
        // Replies are told apart only by URL suffix. A detail reply always leads to cartCreate,
        // whatever its status, and any other URL is treated as the cart reply.
        if (url.endsWith(ProtocolConst.GOODSDETAIL)) {
            cartCreate();
        } else if (responseStatus.succeed == 1) {
            // For example, a count of 3 with a draft quantity of 2 becomes 5.
            ShoppingCartModel.getInstance(mContext).goods_num += GoodDetailDraft.getInstance().goodQuantity;
            TabsFragment.setShoppingcartNum();
        }
    }

}
