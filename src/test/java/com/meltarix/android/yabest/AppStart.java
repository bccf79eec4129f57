/*
 * Runs as one Robolectric test. An optional sign-in finishes first, so its session is in place.
 * Then the target intent is built from system properties, the activity is set up, and the main
 * looper runs for three seconds. Finally the visible texts are printed and the window is drawn
 * into a PNG. The server and waitFor come from ServerTestBase.
 */
package com.meltarix.android.yabest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the manifest's launcher activity (or -Dactivity=..., with string extras from
 * -Dextras=key=value,..., key:int=5 for an int extra; signed in first with -Duser=name:password) against the shop server stand-in, prints the texts on screen and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String user = System.getProperty("user", "");
		// The value splits at its first colon, so a password may hold colons too; for example,
		// a:b:c gives name a and password b:c.
		if (user.contains(":")) {
			// Signs in through the sign-in screen first.
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.login_name)).setText(user.substring(0, user.indexOf(':')));
			((EditText) login.findViewById(R.id.login_password)).setText(user.substring(user.indexOf(':') + 1));
			login.findViewById(R.id.login_login).performClick();
			// Sign-in counts as done once the login screen finishes itself; the boolean waitFor
			// returns is not checked.
			waitFor(login::isFinishing);
		}
		String name = System.getProperty("activity", "");
		// A non-empty activity property must be a full class name inside the app's package
		// context.
		Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		// An empty property splits into one empty piece, which has no = and is skipped. Each pair
		// splits at its first =, so a value may contain =. A key ending in :int loses that
		// 4-character suffix; for example, count:int=5 puts the int 5 under count.
		for (String pair : System.getProperty("extras", "").split(",")) {
			if (pair.contains("=")) {
				String key = pair.substring(0, pair.indexOf('='));
				String value = pair.substring(pair.indexOf('=') + 1);
				if (key.endsWith(":int")) {
					intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		// The class is loaded from the resolved component, so buildActivity gets the concrete type
		// even when it came from the launcher intent.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Let the first replies arrive.
		long end = System.currentTimeMillis() + 3000;
		// Unlike waitFor, this loop has no condition to stop on, so it always runs the full 3 s.
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + type.getName());
		printTexts(root);
		// The bitmap takes the decor view's laid-out size. FileOutputStream throws if the target
		// directory does not exist.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== target/screen.png");
	}

	/**
	 * Walks the tree depth-first and skips a hidden or gone view together with all its children. A
	 * TextView with no text prints its hint instead, and one with neither prints nothing;
	 * EditTexts and Buttons count as TextViews here.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
