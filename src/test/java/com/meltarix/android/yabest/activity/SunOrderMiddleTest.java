/*
 * Follows sharing a review for a received order. The middle screen lists every good of the order.
 * Tapping a good with an empty id only shows a toast, while tapping a good with an id opens the
 * review screen. Uploading there adds exactly one review for that good to the server's order data.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.GOODORDER;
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
public class SunOrderMiddleTest extends ServerTestBase {

	@Test
	public void sharingAnOrderSendsTheReview() throws Exception {
		// The same sid is registered on the server and in SESSION for uid 1, so the screens'
		// requests count as that user's.
		server.data().sessions.put("sid-sun", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "sid-sun";
		// zhangsan's received order 5, as the order list gives it, and a good without an id.
		GOODORDER order = GOODORDER.fromJson(new JSONObject("{\"order_id\": 5, \"order_sn\": \"2024030510000005\", \"goods_list\": ["
				+ "{\"goods_id\": \"12\", \"name\": \"Swisse护肝片 120片\", \"goods_number\": 1, \"formated_shop_price\": \"￥129.00\"},"
				+ "{\"goods_id\": \"\", \"name\": \"赠品\", \"goods_number\": 1}]}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SunOrderMiddle.class).putExtra(SunOrderMiddle.IT_KEY, order);
		SunOrderMiddle middle = Robolectric.buildActivity(SunOrderMiddle.class, intent).setup().get();
		LinearLayout goods = (LinearLayout) middle.findViewById(R.id.sun_order_detail);
		// There is one child per good, the good with an empty id included.
		assertEquals(2, goods.getChildCount());

		goods.getChildAt(1).performClick();
		// The second good's goods_id is "", so tapping it shows this toast instead of opening a
		// screen.
		assertEquals("无法查询到该商品的信息", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());
		goods.getChildAt(0).performClick();
		// The review screen is built from the intent that the first good's tap started.
		SunOrderActivity sun = Robolectric.buildActivity(SunOrderActivity.class, shadowOf(middle).getNextStartedActivity()).setup().get();
		((EditText) sun.findViewById(R.id.sun_order_edit_top)).setText("好用");
		((EditText) sun.findViewById(R.id.sun_order_edit)).setText("吃了一个月，效果不错");
		sun.findViewById(R.id.sun_upload).performClick();
		assertTrue(waitFor(sun::isFinishing));

		// Only the first good was reviewed, so there is one review. Its goods_id reads back as the
		// int 12, though the order gave it as the string "12".
		JSONArray reviews = server.data().list("order", "reviews");
		assertEquals(1, reviews.length());
		assertEquals(12, reviews.getJSONObject(0).getInt("goods_id"));
		assertEquals("吃了一个月，效果不错", reviews.getJSONObject(0).getString("content"));
	}
}
