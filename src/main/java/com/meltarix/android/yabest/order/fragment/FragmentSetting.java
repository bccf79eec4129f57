package com.meltarix.android.yabest.order.fragment;

/**
 * The orders awaiting shipment (待发货): FragmentSearch's list with its own order type.
 */
public class FragmentSetting extends FragmentSearch {

	public FragmentSetting() {
		type = "await_ship";
		tradeFlag = 2;
	}
}
