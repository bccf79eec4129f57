/*
 * Clicks the main screen's scan button. Signed out, it must open login. Signed in, the scanner
 * started for a result decodes a bar code picture saved under the files folder and finishes, and
 * main then opens the matched good's detail screen.
 */
package com.meltarix.android.yabest.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.MainScreenTestBase;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes Bitmap.createBitmap and compress produce a real PNG of the bar code
 * under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends MainScreenTestBase {

	/** Puts a bar code picture where the camera stand-in looks. */
	private void holdInFrontOfTheCamera(String code) throws Exception {
		BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 300, 120);
		int[] pixels = new int[300 * 120];
		for (int i = 0; i < pixels.length; i++) {
			// Index i is column i % 300 and row i / 300, so i = 301 is pixel (1, 1); set modules
			// are black and the rest white.
			pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
		}
		File folder = new File(main.getFilesDir(), "camera");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "frame.png"))) {
			Bitmap.createBitmap(pixels, 300, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void scanningSignedOutOpensLogin() throws Exception {
		startMain();
		screen().findViewById(R.id.scanQRCode).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aScannedGoodsCodeOpensThatGood() throws Exception {
		startMain();
		signIn();
		holdInFrontOfTheCamera("6901234567892");
		screen().findViewById(R.id.scanQRCode).performClick();
		// Robolectric does not launch started activities, so the test builds CaptureActivity
		// itself from the recorded intent.
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		assertTrue(waitFor(capture::isFinishing));
		// The scanner's result is handed back to main by hand, and main then starts the detail
		// screen.
		shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The server data is expected to map code 6901234567892 to good_id 4.
		assertEquals(4, detail.getIntExtra("good_id", 0));
	}
}
