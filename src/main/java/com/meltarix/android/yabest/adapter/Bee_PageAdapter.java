/*
 * The pager asks for one page per list entry. instantiateItem attaches the prepared view to the
 * pager and returns that same view as the page key, which isViewFromObject matches by identity,
 * and destroyItem detaches it again.
 */
package com.meltarix.android.yabest.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages for a ViewPager, one view each (the home banner).
 */
public class Bee_PageAdapter extends PagerAdapter {

	public List<View> mListViews;

	public Bee_PageAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page count as changed on notifyDataSetChanged, so the pages
		// are rebuilt from mListViews.
		return POSITION_NONE;
	}
}
