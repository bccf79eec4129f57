/*
 * createCellView inflates each row, and createCellHolder finds its check box and two labels once
 * per cell; bindData then fills them for each position. The check mark depends only on
 * selectedPosition, so a caller changes it with setSelectedPosition and then refreshes the list.
 * The constructor accepts the handler and type arguments but does not use them.
 */
package com.meltarix.android.yabest.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.VOUCHERS;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * 红包列表: each voucher's name and amount (red_packets_cell), the one at the selected position
 * checked. The cash red packet screen passes no handler (null) and its list kind (4); this list
 * needs neither.
 */
public class BonusActivityAdapter extends BeeBaseAdapter {

	/**
	 * Starts at -1, so no row is checked until a position is set.
	 */
	private int selectedPosition = -1;

	public BonusActivityAdapter(Handler reHandler, Context c, ArrayList<VOUCHERS> dataList, int type) {
		super(c, dataList);
	}

	/** -1 checks none. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public class RedPacketCellHolder extends BeeCellHolder {
		CheckBox check;
		TextView name;
		TextView money;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		RedPacketCellHolder holder = (RedPacketCellHolder) h;
		VOUCHERS bonus = (VOUCHERS) dataList.get(position);
		// The check mark follows only selectedPosition; it is set again on every bind, so a reused
		// cell shows no stale check.
		holder.check.setChecked(position == selectedPosition);
		holder.name.setText(bonus.type_name);
		// The amount is formatted with two decimals after the ￥ sign.
		holder.money.setText(String.format("￥%.2f", bonus.type_money));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.red_packets_cell, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		RedPacketCellHolder holder = new RedPacketCellHolder();
		holder.check = (CheckBox) cell.findViewById(R.id.red_packet_check);
		holder.name = (TextView) cell.findViewById(R.id.red_code);
		holder.money = (TextView) cell.findViewById(R.id.change_money);
		return holder;
	}
}
