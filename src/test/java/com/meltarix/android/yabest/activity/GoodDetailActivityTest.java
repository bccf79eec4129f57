/*
 * Opens the good detail screen for good 4 and checks that, once the server's reply is in, it shows
 * that good's name from the server data and its price with the yuan sign and two decimals.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailActivityTest extends ServerTestBase {

	@Test
	public void showsTheNamedGoodFromTheServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("good_id", 4);
		GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.good_name);
		// The name is filled in after the reply arrives, so the test waits until it is not empty
		// before comparing.
		assertTrue(waitFor(() -> name.getText().length() > 0));
		assertEquals(server.data().goods(4).getString("goods_name"), name.getText().toString());
		assertEquals("￥239.00", ((TextView) activity.findViewById(R.id.shop_price)).getText().toString());
	}
}
