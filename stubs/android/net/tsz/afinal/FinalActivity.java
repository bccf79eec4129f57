package net.tsz.afinal;

import android.app.Activity;

/**
 * Stand-in for afinal's FinalActivity (afinal is served by no registry). afinal injects the views
 * of fields annotated @ViewInject when the content view is set; the app's subclasses annotate none
 * and find their views themselves, so here it is a plain Activity.
 */
public class FinalActivity extends Activity {
}
