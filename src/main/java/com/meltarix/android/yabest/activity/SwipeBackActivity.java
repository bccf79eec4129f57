/*
 * Every touch event is fed to the gesture detector before normal dispatch. Its onFling closes the
 * screen on a long rightward, mostly horizontal fling, and an event the detector reports as
 * handled is not passed on to the views.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 右滑返回：向右快速滑过 100dp 以上关闭页面
 */
public class SwipeBackActivity extends Activity {

	private GestureDetector swipeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 100dp converted to pixels, e.g. density 2.0 gives 200 px.
		final float minDistance = 100 * getResources().getDisplayMetrics().density;
		swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a mostly sideways fling to the right closes the screen.
				if (e1 != null && e2.getX() - e1.getX() > minDistance && Math.abs(velocityX) > 2 * Math.abs(velocityY)) {
					finish();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Short-circuit: when the detector returns true, super.dispatchTouchEvent is skipped, so
		// child views never see that event.
		return swipeDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
}
