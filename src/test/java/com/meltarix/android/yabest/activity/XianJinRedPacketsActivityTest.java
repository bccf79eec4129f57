/*
 * Tests the red-packet chooser used while paying. start() signs in user 1, gathers that user's
 * unused red packets from the server data into a payment JSON, and opens the screen with the
 * second packet preselected. returned() reads the result the screen sets. The tests tap a listed
 * packet, choose to use none, and type a code that the server either accepts or rejects.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XianJinRedPacketsActivityTest extends ServerTestBase {

	/** Opens the screen for zhangsan's payment: his unused red packets, the second one selected. */
	private XianJinRedPacketsActivity start() throws Exception {
		// Registering the sid on the server and in SESSION makes the code checks run as uid 1.
		server.data().sessions.put("sid1", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "sid1";
		JSONArray bonus = new JSONArray();
		JSONArray all = server.data().list("promotion", "red_packets");
		for (int i = 0; i < all.length(); i++) {
			// Only packets with uid "1" and is_used 0 go into bonus. The screen narrows the list
			// further, as the first test shows.
			if (all.getJSONObject(i).getString("uid").equals("1") && all.getJSONObject(i).getInt("is_used") == 0) {
				bonus.put(all.getJSONObject(i));
			}
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XianJinRedPacketsActivity.class)
				.putExtra("payment", new JSONObject().put("bonus", bonus).toString()).putExtra("selectedIndex", "1");
		return Robolectric.buildActivity(XianJinRedPacketsActivity.class, intent).setup().get();
	}

	private static JSONObject returned(Activity activity) throws Exception {
		// Any result other than RESULT_OK fails here, before the extra is read. The chosen packet
		// comes back as JSON text under xianjinBonus.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("xianjinBonus"));
	}

	@Test
	public void listsTheCashOnesMarksTheSelectedAndReturnsTheChosen() throws Exception {
		XianJinRedPacketsActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.red_packet_list);
		// RP1003 needs a minimum goods amount, so only RP1001 and RP1002 are listed, after the header row.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// With one header row, adapter position 2 is the second listed packet, which matches the
		// preselected index 1. Position 1, the first packet, stays unchecked.
		assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.red_packet_check)).isChecked());
		assertTrue(!((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.red_packet_check)).isChecked());

		// Position 1 is the first packet after the header. The returned selectedIndex "0" is that
		// position minus the header, and its type_id is 21.
		list.performItemClick(null, 1, 1);
		assertEquals(21, returned(activity).getInt("type_id"));
		assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("selectedIndex"));
	}

	@Test
	public void notUseReturnsTheNoUseBonus() throws Exception {
		XianJinRedPacketsActivity activity = start();
		activity.findViewById(R.id.red_papaer_nouse).performClick();
		// Choosing not to use a packet returns a bonus with type_id 0 and the selectedIndex "-1".
		assertEquals(0, returned(activity).getInt("type_id"));
		assertEquals("-1", shadowOf(activity).getResultIntent().getStringExtra("selectedIndex"));
	}

	@Test
	public void aValidTypedCodeReturnsItsRedPacket() throws Exception {
		XianJinRedPacketsActivity activity = start();
		((EditText) activity.findViewById(R.id.red_paper_input)).setText("RP1002");
		activity.findViewById(R.id.red_papaer_submit).performClick();
		// A typed code is checked with the server first, so the screen finishes only after the
		// reply.
		assertTrue(waitFor(activity::isFinishing));
		assertEquals(22, returned(activity).getInt("type_id"));
	}

	@Test
	public void anInvalidTypedCodeShowsTheServersMessage() throws Exception {
		XianJinRedPacketsActivity activity = start();
		((EditText) activity.findViewById(R.id.red_paper_input)).setText("RP1004");
		activity.findViewById(R.id.red_papaer_submit).performClick();
		// A rejected code shows the server's message in a toast and leaves the screen open.
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("该红包已使用", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
		assertTrue(!activity.isFinishing());
	}
}
