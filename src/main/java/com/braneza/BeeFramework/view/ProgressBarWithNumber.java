/*
 * Draws the progress bar as usual, then paints a centred black label with the whole percentage
 * over it, using a paint set up once in the constructor.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its percentage in its middle.
 */
public class ProgressBarWithNumber extends ProgressBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressBarWithNumber(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division rounds down: progress 2 of max 3 gives 66%, and a max of 0 shows 0%
		// instead of dividing by zero.
		int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(percent + "%", getWidth() / 2f, y, paint);
	}
}
