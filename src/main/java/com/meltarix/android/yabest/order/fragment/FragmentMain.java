package com.meltarix.android.yabest.order.fragment;

/**
 * All the orders (全部订单): FragmentSearch's list with its own order type. Its rows come in every
 * state, so they offer no action (flag 0 leaves the row buttons blank).
 */
public class FragmentMain extends FragmentSearch {

	public FragmentMain() {
		type = "all";
		tradeFlag = 0;
	}
}
