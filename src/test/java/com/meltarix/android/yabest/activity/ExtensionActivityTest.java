/*
 * Checks, for each of three QR code kinds, that the member screen's popup starts the QR code
 * screen with the matching kind. It also checks that the picture that screen shows decodes to user
 * 1's stored link for that kind, and that sharing sends text ending in that link. The test
 * registers session sid1 for user 1 on the test server and in SESSION, then runs the helper once
 * per kind. Native graphics mode lets the bitmap's pixels be read back for decoding.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtensionActivityTest extends ServerTestBase {

	/**
	 * Picks the kind in the member screen's popup, opens the QR code screen it starts, scans its
	 * picture and shares it.
	 */
	private void showsItsPicture(int button, String type) throws Exception {
		// isExtension is 1 here, as in the member screen test for user 1, who already promotes;
		// user 2, who still has to apply, gets 0.
		MyExtensionActivity member = Robolectric.buildActivity(MyExtensionActivity.class,
				new Intent().putExtra("isExtension", 1)).setup().get();
		member.findViewById(R.id.myextension_see_qrcode).performClick();
		// The popup is found through the application's shadow, not the activity, and the kind is
		// picked by clicking the button id passed in.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		Intent started = shadowOf(member).getNextStartedActivity();
		assertEquals(type, started.getStringExtra("qrcode_type"));

		ExtensionActivity activity = Robolectric.buildActivity(ExtensionActivity.class, started).setup().get();
		ImageView share = (ImageView) activity.findViewById(R.id.top_view_search);
		ImageView image = (ImageView) activity.findViewById(R.id.extension_img);
		// The picture is set asynchronously, so the test polls until the image view holds a
		// BitmapDrawable before reading it.
		assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
		Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Pixels are copied into one ARGB array with a stride equal to the width;
		// RGBLuminanceSource turns them into grey levels, HybridBinarizer thresholds them and
		// QRCodeReader returns the encoded text.
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();

		// The expected link comes from the server data: member uid 1 in promotion/members, then
		// the entry of its qrcodes array whose qrcode_type equals the kind.
		JSONObject qrcode = ShopData.find(ShopData.find(server.data().list("promotion", "members"), "uid", "1")
				.getJSONArray("qrcodes"), "qrcode_type", type);
		assertEquals(qrcode.getString("qrcode"), scanned);
		share.performClick();
		// Sharing starts a chooser, so the real send intent is read from its EXTRA_INTENT; its
		// text only has to end with the link, leaving room for words before it.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(qrcode.getString("qrcode")));
	}

	@Test
	public void eachKindShowsTheQrCodeOfItsLinkAndSharesIt() throws Exception {
		// sid1 is registered for user 1 on the server and made the client's session before any
		// screen opens.
		server.data().sessions.put("sid1", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "sid1";
		// The web button maps to kind 0, the app button to 1 and the weixin button to 2; each call
		// builds fresh activities.
		showsItsPicture(R.id.myextension_web, "0");
		showsItsPicture(R.id.myextension_app, "1");
		showsItsPicture(R.id.myextension_weixin, "2");
	}
}
