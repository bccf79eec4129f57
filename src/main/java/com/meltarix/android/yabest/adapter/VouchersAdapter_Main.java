/*
 * Shows vouchers as rows with a face value, id, name with minimum spend, expiry, and a watermark
 * telling whether the voucher is already claimed. Tapping an unclaimed row asks VouchersModel_Main
 * to claim it, marks it claimed in the list, tells reHandler with code 1 and shows a success
 * toast. Rows reuse convertView through a ViewHolder tag, and the tap listener is set again on
 * each bind so that it refers to the current position.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.VouchersModel_Main;
import com.meltarix.android.yabest.protocol.VOUCHERS;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.view.ToastView;

import java.util.List;

public class VouchersAdapter_Main extends BaseAdapter {
	/**
	 * Must be set before an unclaimed voucher is tapped; it is called directly through
	 * handleMessage.
	 */
	public Handler reHandler;
	/** 数据 */
	private List<VOUCHERS> list;
	/** 布局引入器 */
	private LayoutInflater inflater;

	private VouchersModel_Main model;
	/** 上下文 */
	private Context context;

	/** 类构造器 */
	public VouchersAdapter_Main(Context context, List<VOUCHERS> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// One model is created per adapter and reused for every claim made from its rows.
		model = new VouchersModel_Main(context);
	}

	/**
	 * getCount
	 * 
	 * @return int
	 */
	public int getCount() {
		return list.size();

	}

	/**
	 * Redraws from the list held since construction; the list passed in is not used.
	 */
	public void refresh(List<VOUCHERS> list2){
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		// 声明控件
		private TextView money;
		private TextView id;
		private TextView permissions;
		private TextView time;
		private ImageView mark;
		private LinearLayout cell_main;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.new_vouchers_layout_item_main, null);
			mViewHolder.money = (TextView) convertView
					.findViewById(R.id.vouchers_item_money_main1);
			mViewHolder.id = (TextView) convertView
					.findViewById(R.id.vouchers_item_id_main1);
			mViewHolder.permissions = (TextView) convertView
					.findViewById(R.id.vouchers_permissions_main1);
			mViewHolder.time = (TextView) convertView
					.findViewById(R.id.vouchers_time_main1);
			mViewHolder.mark = (ImageView) convertView
					.findViewById(R.id.vouchers_watermark_main1);
			mViewHolder.cell_main = (LinearLayout) convertView
					.findViewById(R.id.vouchers_cell_main1);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// issent must hold an integer string, since parseInt throws otherwise; a value of 1 or
		// more shows the claimed watermark, and anything lower shows the tap-to-claim one.
		if (Integer.parseInt(list.get(position).issent) >= 1) {
			mViewHolder.mark.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.vouchers_img_item_watermark_get));

		} else {
			mViewHolder.mark.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.vouchers_img_item_watermark_click));
		}

		// 优惠券面值，精确到整数
		double typeMoney = list.get(position).type_money;
		// The int cast truncates, so a face value of 12.9 shows as "12元".
		String money = String.valueOf((int) typeMoney) + "元";
		mViewHolder.money.setText(money);

		// 优惠券ID
		mViewHolder.id.setText(String.valueOf(list.get(position).type_id));

		// 优惠券名字及最低消费金额
		String typeName = String.valueOf(list.get(position).type_name);
		double minAmount = list.get(position).min_goods_amount.doubleValue();
		// Truncated the same way, so a minimum of 99.5 gives "(满99元可以使用)".
		int minYuan = (int) minAmount;
		String condition = "(满" + minYuan + "元可以使用)";
		mViewHolder.permissions.setText(typeName + condition);// 优惠券权限

		// 过期时间
		String time = TimeUtil.chengeTime(list.get(position).use_end_date);
		mViewHolder.time.setText("过期时间:" + time);

		// 设置点击事件
		mViewHolder.cell_main.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((Integer.parseInt(list.get(position).issent)) < 1) {
					model.addBouns(String.valueOf(list.get(position).type_id));
					VOUCHERS voucher = list.get(position);
					// Setting issent locally makes the next bind show the claimed watermark and
					// turns further taps on this row into no-ops.
					voucher.issent = "1";
					list.set(position, voucher);
					Message msg = new Message();
					msg.what = 1;
					reHandler.handleMessage(msg);
					ToastView toast = new ToastView(context, "领取成功");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(3000);
					toast.show();
				}
			}
		});

		return convertView;
	}
}
