/*
 * Lists orders of one status as rows, each with a header showing the order number and time, one
 * sub-row per ordered good, the total fee and up to two action buttons whose labels and actions
 * depend on flag. Tapping the header opens the order detail screen, and tapping a good opens that
 * good's detail screen. The action buttons instead hand a Message carrying the GOODORDER to the
 * handler given through setHandler, which the caller must supply before any button is pressed.
 * Message codes 1 to 5 stand for pay, cancel, confirm receipt, view logistics and share the order.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.OrderDetailActivity;
import com.meltarix.android.yabest.protocol.GOODORDER;
import com.meltarix.android.yabest.protocol.ORDER_GOODS_LIST;
import com.external.activeandroid.util.LocalSharedHelper;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeAdapter extends BaseAdapter {
	/**
	 * Receives action messages directly through handleMessage, not through the message queue; it
	 * stays null until setHandler is called.
	 */
	private Handler parentHandler;
	private Context context;
	public List<GOODORDER> list;
	/**
	 * Order status shared by every row: it picks button labels, visibility and message codes in
	 * getView, and is passed on to the detail screen.
	 */
	public int flag;

	private LayoutInflater inflater;

	public static final String SER_KEY = "com.meltarix.orderdetail.ser";
	/**
	 * Holds the latest confirm-receipt dialog; its button listeners dismiss whatever this field
	 * holds when they run.
	 */
	MyDialog dialog;

	public TradeAdapter(Context context, List<GOODORDER> list, int flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	public void setHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;	
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int i) {
		return 1;
	}

	public int getViewTypeCount() {
		return 1;
	}

	class ViewHolder {
		private TextView sno;// 订单号
		private TextView time; // 时间
		private TextView title; // 标题
		private TextView total; // 总价
		private TextView integral;
		private TextView red_paper;
		private TextView fee;
		private Button check; // 查看物流
		private Button ok; // 确认收货
		private LinearLayout body;
		private LinearLayout trade_item_title;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Builds a new holder and inflates a new row on every call without reusing convertView, so
		// the goods sub-rows appended to body below always start from the empty layout.
		final ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.trade_item, null);
		holder.title = (TextView) view.findViewById(R.id.order_no_text);
		holder.time = (TextView) view.findViewById(R.id.order_time_text);
		
		holder.trade_item_title = (LinearLayout) view.findViewById(R.id.trade_item_title);
		holder.trade_item_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the order id and the current flag so the detail screen knows which order
				// and status to show.
				Intent it = new Intent(context, OrderDetailActivity.class);
				it.putExtra("order_id", list.get(position).order_id);
				it.putExtra("flag", flag);
				context.startActivity(it);
			}
		});
		holder.body = (LinearLayout) view.findViewById(R.id.trade_item_body);
		holder.total = (TextView) view.findViewById(R.id.trade_item_total);
		holder.check = (Button) view.findViewById(R.id.trade_item_check);
		holder.ok = (Button) view.findViewById(R.id.trade_item_ok);

		ArrayList<ORDER_GOODS_LIST> goods_list = list.get(position).goods_list;

		holder.title.setText("订单编号：" + list.get(position).order_sn);
		// Shows only the first two space-separated parts when order_time splits into exactly
		// three, so "A B C" becomes "A B"; any other shape is shown whole.
		String[] timeParts = list.get(position).order_time.split(" ");
		if(timeParts.length == 3){
			holder.time.setText("下单时间：" + timeParts[0] + " " + timeParts[1]);
		}else{
			holder.time.setText("下单时间：" + list.get(position).order_time);
		}
		
		// Adds one sub-row per ordered good; an empty goods_list leaves the body with no sub-rows.
		for (int i = 0; i < goods_list.size(); i++) {
			View bodyView = LayoutInflater.from(context).inflate(
					R.layout.trade_body, null);
			WebImageView icon = (WebImageView) bodyView
					.findViewById(R.id.trade_body_image);
			TextView text = (TextView) bodyView
					.findViewById(R.id.trade_body_text);
			TextView price = (TextView) bodyView
					.findViewById(R.id.trade_body_total);
			TextView num = (TextView) bodyView
					.findViewById(R.id.trade_body_num);

			holder.body.addView(bodyView);
			
		      String imageType = LocalSharedHelper.ReadStringFromPre(context,"imageType","mind");
		      if(imageType.equals("high")){
		      	icon.setImageWithURL(context, goods_list.get(i).img.thumb,R.drawable.default_image);
		      }else if(imageType.equals("low")){
		      	icon.setImageWithURL(context, goods_list.get(i).img.thumb,R.drawable.default_image);
		      }else{
		      	String netType = LocalSharedHelper.ReadStringFromPre(context,"netType","wifi");
		      	if(netType.equals("wifi")){
		        	icon.setImageWithURL(context, goods_list.get(i).img.thumb,R.drawable.default_image);
		      	}else{
		        	icon.setImageWithURL(context, goods_list.get(i).img.thumb,R.drawable.default_image);
		      	}
		      }			
			text.setText(goods_list.get(i).name);
			price.setText(goods_list.get(i).formated_shop_price);
			num.setText("X " + goods_list.get(i).goods_number);
			// Captured per good so that each sub-row's listener opens its own good.
			final String goods_id = goods_list.get(i).goods_id;
			bodyView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, GoodDetailActivity.class);
					int ret_id = -1;
					// A goods_id that is not an integer leaves ret_id at -1; that value, or any
					// value of zero or less, shows a toast instead of opening the detail screen.
					try {
						ret_id = Integer.parseInt(goods_id);
					} catch (Exception e) {
					}
					if (ret_id <= 0) {
						ToastView toast = new ToastView(context,
								R.string.cannot_query_goods_info);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						it.putExtra("good_id", ret_id);
						context.startActivity(it);
					}
				}
			});
		}
		// This final reference is what every action Message below carries as obj.
		final GOODORDER order = list.get(position);
		SimpleDateFormat simpleFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = simpleFormatter.parse(order.order_time, new ParsePosition(0));
		holder.total.setText(order.total_fee);
		if (flag == 1) { // 待付款
			holder.ok.setBackgroundResource(R.drawable.order_but_img_bg);
			holder.ok.setText("付款");
			holder.check.setText("取消订单");
			holder.ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Code 1 means pay; handleMessage is called directly, so the parent runs its
					// handling synchronously inside this click.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = order;
					parentHandler.handleMessage(msg);
					System.out.println(holder.ok.getText() + "----*****");
				}
			});
			holder.check.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignores a cancel tap that arrives within a second of the last accepted tap,
					// and otherwise sends code 2.
					if (!Utils.isFastClick()) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = order;
						parentHandler.handleMessage(msg);
						System.out.println(holder.check.getText() + "----"
								+ "*****");
					}
				}
			});
		} else if (flag == 2) { // 待发货
			holder.ok.setTextColor(context.getResources().getColor(R.color.order_but_color));
			holder.ok.setText("等待发货");
			// The waiting-for-shipping button is styled but hidden, and the second button is
			// removed from the layout, which leaves no actions for this status.
			holder.ok.setVisibility(View.INVISIBLE);
			holder.ok.setBackgroundResource(R.drawable.order_but_img_grey);
			holder.check.setVisibility(View.GONE);
		} else if (flag == 3) { // 待收货
			holder.ok.setText("确认收货");
			holder.check.setText("查看物流");
			holder.ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends code 3 only after the user confirms in the dialog; the negative button
					// just dismisses it.
					dialog = new MyDialog(context, "提示", "确定收货");
					dialog.show();
					dialog.positive.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = 3;
							msg.obj = order;
							parentHandler.handleMessage(msg);
							dialog.dismiss();
						}
					});
					dialog.negative.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});

			holder.check.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Code 4 asks the parent to show logistics for this order.
					Message msg = new Message();
					msg.what = 4;
					msg.obj = order;
					parentHandler.handleMessage(msg);
				}
			});
		} else if (flag == 4) { // 已完成
			holder.check.setVisibility(View.GONE);
			holder.ok.setBackgroundResource(R.drawable.order_but_img_bg);
			holder.ok.setText("晒单");
			holder.ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Code 5 hands the completed order to the parent for sharing; a flag other
					// than 1 to 4 leaves both buttons with their layout defaults and no listeners.
					Message msg = new Message();
					msg.what = 5;
					msg.obj = order;
					parentHandler.handleMessage(msg);
				}
			});
		}

		return view;
	}

	/**
	 * Debounces taps through a static timestamp shared by every caller in the process.
	 */
	static class Utils {
		private static long lastClickTime;

		public synchronized static boolean isFastClick() {
			long time = System.currentTimeMillis();
			// A tap counts as fast when under 1000 ms have passed since the last accepted tap, and
			// rejected taps do not move lastClickTime, so taps at 5000, 5600 and 6100 ms are
			// accepted, rejected and accepted.
			if (time - lastClickTime < 1000) {
				return true;
			}
			lastClickTime = time;
			return false;
		}
	}

}
