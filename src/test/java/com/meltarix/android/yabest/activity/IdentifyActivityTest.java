/*
 * Tests the identity card screen for a signed-in user with mounted external storage. A photo is
 * taken by tapping an image, choosing the camera in the dialog and returning a bitmap as the
 * camera's result. The screen uploads it to the identity bucket of the OSS service and records its
 * key on the server profile. The tests check that both sides upload and that the profile is marked
 * as checking only after the second one. They also check that stored photos are downloaded and
 * shown, and that a picked picture with no file path is refused.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.external.activeandroid.util.FileUtils;
import com.meltarix.android.ergouhaitao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentifyActivityTest extends AccountTestBase {

	/**
	 * Runs before each test: signs in through the base class and reports external storage as
	 * mounted before any screen is built.
	 */
	@Before
	public void signInWithStorage() {
		signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The file of an object in the identity card bucket. */
	private static File object(String key) {
		OSSService oss = OSSServiceProvider.getService();
		return new File(oss.getOssFile(oss.getOssBucket("zhengjian-2gouhaitao"), key).getResourceURL().substring("file://".length()));
	}

	/** Taps a photo, takes a picture in the dialog, and the camera answers with it. */
	private static void takePhoto(Activity activity, int image, int color) {
		activity.findViewById(image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.identify_dialog_photo).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's reply carries a 64 by 40 bitmap of one colour in its data extra, the form
		// that ACTION_IMAGE_CAPTURE uses for a thumbnail result.
		Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void bothPhotosGoToTheBucketAndTheServerAndWaitForChecking() throws Exception {
		IdentifyActivity activity = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
		// On opening without stored photos, the screen asks for the ID photos with a toast.
		assertTrue(waitFor(() -> "请上传证件照".equals(toastText())));

		long firstTap = System.currentTimeMillis();
		takePhoto(activity, R.id.ident_img_zheng, Color.RED);
		// The front key appears on the profile once both the upload and the server update are
		// done; the progress bar then reads 100.
		assertTrue(waitFor(() -> !profile().optString("idcard_up").isEmpty()));
		assertTrue(waitFor(() -> "上传成功".equals(toastText())));
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.p_bar)).getProgress());
		// With only the front side uploaded, is_idcard_checking is still unset on the profile.
		assertEquals("", profile().optString("is_idcard_checking"));
		// Taps closer than 2 s apart are ignored.
		Thread.sleep(Math.max(0, firstTap + 2100 - System.currentTimeMillis()));
		takePhoto(activity, R.id.ident_img_fan, Color.BLUE);
		assertTrue(waitFor(() -> !profile().optString("idcard_down").isEmpty()));

		// After the back side is uploaded, the profile is marked as checking with 0, and both
		// recorded keys name files that exist in the bucket.
		assertEquals("0", profile().optString("is_idcard_checking"));
		assertTrue(profile().optString("idcard_up").startsWith("images/front"));
		assertTrue(object(profile().optString("idcard_up")).isFile());
		assertTrue(object(profile().optString("idcard_down")).isFile());
	}

	@Test
	public void theCheckingStateAndTheStoredPhotosShow() throws Exception {
		// OSSUploadTools is constructed with the app before object() reaches the OSS service to
		// write files.
		new com.meltarix.android.yabest.OSSUploadTools(app);
		// Two JPEG files are written straight into the bucket under the keys the profile then
		// names, with their folders created first.
		for (String key : new String[] { "images/front1.jpg", "images/reverse1.jpg" }) {
			Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
			object(key).getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(object(key))) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		profile().put("idcard_up", "images/front1.jpg").put("idcard_down", "images/reverse1.jpg").put("is_idcard_checking", "0");
		Intent intent = new Intent(app, IdentifyActivity.class).putExtra("idcard_up", "images/front1.jpg")
				.putExtra("idcard_down", "images/reverse1.jpg").putExtra("is_idcard_checking", "0");
		// The intent carries the same keys and checking state as the profile, so the screen shows
		// the waiting-for-review text as soon as it is set up.
		IdentifyActivity activity = Robolectric.buildActivity(IdentifyActivity.class, intent).setup().get();
		assertEquals("上传成功，等待审核", ((TextView) activity.findViewById(R.id.ident_et_unvalidation)).getText().toString());
		// Downloaded from the bucket to the phone, and shown.
		assertTrue(waitFor(() -> new File(FileUtils.SDPATH + "front1.jpg").isFile() && new File(FileUtils.SDPATH + "reverse1.jpg").isFile()));
		ImageView front = (ImageView) activity.findViewById(R.id.ident_img_zheng);
		ImageView back = (ImageView) activity.findViewById(R.id.ident_img_fan);
		// The images are set only after the downloads, so the test waits for both drawables.
		assertTrue(waitFor(() -> front.getDrawable() != null && back.getDrawable() != null));
		assertNotNull(front.getDrawable());
	}

	@Test
	public void aPickedPictureWithoutAFileIsNotUploaded() throws Exception {
		IdentifyActivity activity = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
		// lastClickTime is reset to 0 so that the two-second tap guard, left set by an earlier
		// tap, cannot swallow this tap.
		ReflectionHelpers.setStaticField(IdentifyActivity.Utils.class, "lastClickTime", 0L);
		activity.findViewById(R.id.ident_img_zheng).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.identify_dialog_select).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// A cloud gallery's picture: the media store knows no file for it.
		Uri picked = Uri.parse("content://cloud.photos/picture/7");
		// The cursor holds one row whose DATA column is null, so the screen finds no file path for
		// the picked URI.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { null } });
		shadowOf(app.getContentResolver()).setCursor(picked, cursor);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Idling the main looper runs the result handling before the toast is read; the upload is
		// refused and the profile's front key stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("图片上传失败", toastText());
		assertEquals("", profile().optString("idcard_up"));
	}
}
