package com.meltarix.android.yabest.model;

import com.braneza.BeeFramework.fragment.BaseFragment;

/**
 * One screen of FragmentHelper's back stack: its class, the fragment and the tab it was opened on.
 */
public class FragmentInfo {
	public Class classValue;
	public BaseFragment fragment;
	public int tabIndex;
}
