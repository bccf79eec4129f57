/*
 * Opens the message screen and the comments screen and checks that each shows its own title string
 * from resources.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	private static String title(Activity activity) {
		// The title is taken as the first child of the layout root under the content frame, so
		// this relies on that child being a TextView placed first.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) layout.getChildAt(0)).getText().toString();
	}

	@Test
	public void theMessageAndCommentsScreensOpenTheirLayouts() {
		Activity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(message.getString(R.string.message_layout_title), title(message));
		Activity comments = Robolectric.buildActivity(CommentsActivity.class).setup().get();
		assertEquals(comments.getString(R.string.comments_layout_title), title(comments));
	}
}
