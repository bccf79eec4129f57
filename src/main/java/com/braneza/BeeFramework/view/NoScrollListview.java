package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that drops move events, so it never scrolls on its own but still passes taps to its
 * rows.
 */
public class NoScrollListview extends ListView {
	public NoScrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context) {
        super(context);
    }

    private int mPosition;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean flag = true;
		switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Remember the row under the finger so the release can check whether it is still on
			// that row.
			mPosition = this.pointToPosition((int) ev.getX(), (int) ev.getY());
			flag = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// moves are consumed without dispatching, so the list never scrolls
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Releasing over another row, or over no row, clears the pressed state and passes the
			// release on as a cancel, so no click fires and the rows and the list let go too.
			if (this.pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
				// manually make the view deselected
				setPressed(false);
				invalidate();
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			
			flag = super.dispatchTouchEvent(ev);
			break;
		default:
			flag = super.dispatchTouchEvent(ev);
			break;
		}
		return flag;
	}
}
