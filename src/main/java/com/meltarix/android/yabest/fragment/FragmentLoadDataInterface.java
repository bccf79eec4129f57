/*
 * Declares a single loadData callback for loading data.
 */
package com.meltarix.android.yabest.fragment;

public interface FragmentLoadDataInterface
{
	public void loadData();
}
