/*
 * Wraps View.postOnAnimation, available from API level 16, in one static call marked for that
 * level.
 */
package com.meltarix.android.yabest.photo.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/** Version-specific code */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
