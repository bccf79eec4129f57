package com.meltarix.android.yabest.order.fragment;

/**
 * The shipped orders (待收货): FragmentSearch's list with its own order type; rows confirm receipt
 * and show the logistics.
 */
public class FragmentFour extends FragmentSearch {

	public FragmentFour() {
		type = "shipped";
		tradeFlag = 3;
	}
}
