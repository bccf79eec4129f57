/*
 * Drives the signed-in profile screen through Robolectric against the server data the base class
 * provides. The before-method signs in, builds and sets up the activity, and waits until the name
 * row shows the server's user, so every test starts from a loaded profile. The tests read rows,
 * follow a row into its edit screen, and pick a gender or a head photo from popups. They also sign
 * out, and afterwards check both the views and what the server profile or the local session holds.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.external.activeandroid.util.LocalSharedHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.SESSION;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInformationActivityTest extends AccountTestBase {

	/**
	 * Kept so a test can replay lifecycle steps, such as pause then resume, on the same activity
	 * instance.
	 */
	private ActivityController<PersonalInformationActivity> controller;
	private PersonalInformationActivity activity;

	@Before
	public void openTheProfile() throws Exception {
		signIn();
		// setup() runs create, start and resume, so the profile is requested before this returns.
		controller = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
		activity = controller.get();
		// Waiting on the name makes a loaded profile a precondition of every test.
		// showsTheServersValues then reads the other rows without waiting.
		assertTrue(waitFor(() -> "zhangsan".equals(shown(R.id.personal_name))));
	}

	/**
	 * Reads any row by id. The view must be a TextView or the cast fails.
	 */
	private String shown(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheServersValues() {
		assertEquals("男士", shown(R.id.personal_gender));
		assertEquals("zhangsan@shop.example", shown(R.id.personal_email));
		assertEquals("13800138000", shown(R.id.personal_phoneNo));
	}

	@Test
	public void aRowOpensItsScreenAndTheNewValueShowsOnResume() throws Exception {
		activity.findViewById(R.id.personal_layout_email).performClick();
		// Under Robolectric the click only records the started intent, so the test builds the
		// email screen from that intent itself.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChangeEmailActivity.class.getName(), intent.getComponent().getClassName());
		ChangeEmailActivity change = Robolectric.buildActivity(ChangeEmailActivity.class, intent).setup().get();
		EditText email = (EditText) change.findViewById(R.id.email_text);
		// The edit screen opens pre-filled with the current email.
		assertEquals("zhangsan@shop.example", email.getText().toString());
		email.setText("zs@mail.example");
		change.findViewById(R.id.email_ok).performClick();
		// Finishing is awaited rather than asserted because it happens only after the click has
		// returned.
		assertTrue(waitFor(change::isFinishing));
		// Pausing and resuming the controller replays a return from the edit screen. The new email
		// is expected only after that.
		controller.pause().resume();
		assertTrue(waitFor(() -> "zs@mail.example".equals(shown(R.id.personal_email))));
	}

	@Test
	public void genderChosenInThePopupIsStored() throws Exception {
		activity.findViewById(R.id.personal_layout_gender).performClick();
		// The gender popup is looked up through the application's shadow, not the activity's.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.radio_girl).performClick();
		// The label changes at once. The stored sex value, "2" for this choice, arrives later,
		// which is why it is waited for.
		assertEquals("女士", shown(R.id.personal_gender));
		assertTrue(waitFor(() -> "2".equals(profile().optString("sex"))));
	}

	@Test
	public void headPhotoLandsInTheBucketAndTheProfile() throws Exception {
		// Marks external storage as mounted before the camera option is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.personal_up_head).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popu_camera).performClick();
		// The camera request is captured, not run. receiveResult then hands back a 1200×900 green
		// bitmap under "data", as the result intent.
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// header_image becomes non-empty only after the photo is handled, so the test waits for
		// it.
		assertTrue(waitFor(() -> !profile().optString("header_image").isEmpty()));
		String key = profile().optString("header_image");
		assertTrue(key.startsWith("header_images/"));
		OSSService oss = OSSServiceProvider.getService();
		String url = oss.getOssFile(oss.getOssBucket("zhengjian-2gouhaitao"), key).getResourceURL();
		assertTrue(new File(url.substring("file://".length())).isFile());
	}

	@Test
	public void signOutClearsTheSessionAndGoesToTheMainScreen() {
		activity.findViewById(R.id.personal_cancel).performClick();
		// Sign-out asks for confirmation first, and the latest dialog's yes button gives it.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// uid, sid and passWord must all read back as an empty string, not as the "x" default
		// passed to the read.
		assertEquals("", LocalSharedHelper.ReadStringFromPre(app, "uid", "x"));
		assertEquals("", LocalSharedHelper.ReadStringFromPre(app, "sid", "x"));
		assertEquals("", LocalSharedHelper.ReadStringFromPre(app, "passWord", "x"));
		assertEquals("", SESSION.getInstance().sid);
		assertEquals(EcmobileMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
