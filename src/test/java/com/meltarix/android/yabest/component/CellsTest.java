/*
 * Checks list cells by asking their adapters directly. cell() fetches the view at a data position
 * past the headers and can pass in a view to rebind. run() lets wall-clock time pass so that
 * countdowns update. The recycled-cell checks bind a cell to one item and then rebind it to
 * another, showing that the countdown and the tap handling follow the item now bound. The last
 * test checks the no-scroll list's pressed state when a touch is released over a different row.
 */
package com.meltarix.android.yabest.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.view.NoScrollListview;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.MainScreenTestBase;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list cells on the screens that show them: their texts, taps and countdowns.
 */
@RunWith(RobolectricTestRunner.class)
public class CellsTest extends MainScreenTestBase {

	private static View cell(ListView list, int position, View recycled) {
		// Passing recycled as convertView makes the adapter rebind that view instead of inflating
		// a new one. Position counts from the first data row.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), recycled, list);
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	/** Runs the main looper for a while, so the cells' countdowns tick. */
	private static void run(long millis) throws InterruptedException {
		// The condition only reads the wall clock, so waitFor keeps going until millis have
		// passed.
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** A cell that counted down topic 0 and now shows topic 1, which has ended. */
	private void assertEndedInARecycledCell(ListView list) throws InterruptedException {
		View cell = cell(list, 0, null);
		// The return value is ignored because the same view object is rebound to topic 1. Each
		// caller makes topic 1 ended beforehand.
		cell(list, 1, cell);
		// The label is read after 1.5 s, so a countdown still running for topic 0 would have had
		// time to overwrite 已结束.
		run(1500);
		assertEquals("已结束", text(cell, R.id.topic_time));
		cell.findViewById(R.id.topicitem_photo).performClick();
		// Tapping an ended topic shows only a toast with the same text.
		assertEquals("已结束", toastText());
	}

	private ListView homeTopics() throws InterruptedException {
		startMain();
		ListView topics = (ListView) screen().findViewById(R.id.topic_listview);
		assertTrue(waitFor(() -> items(topics).size() == 2));
		return topics;
	}

	@Test
	public void aHomeTopicShowsItsPriceOpensItsGoodsLinkAndEndsInARecycledCell() throws Exception {
		// The ad_link makes the first topic open good 4, and a past end_time makes the second
		// topic ended.
		server.data().list("home", "advert").getJSONObject(0).put("ad_link", "goods.php?goods_id=4");
		server.data().list("home", "advert").getJSONObject(1).put("end_time", "20200101000000");
		ListView topics = homeTopics();
		View cell = cell(topics, 0, null);
		assertEquals("49.00", text(cell, R.id.topic_price));
		cell.findViewById(R.id.topicitem_photo).performClick();
		// The good_id extra 4 is the goods_id taken from the link.
		assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("good_id", 0));
		assertEndedInARecycledCell(topics);
	}

	@Test
	public void anEndedFlashSaleEndsInARecycledCell() throws Exception {
		// A past end_time makes the second flash-sale topic ended.
		server.data().list("xstm", "advert").getJSONObject(1).put("end_time", "20200101000000");
		startMain();
		ViewGroup buttons = (ViewGroup) screen().findViewById(R.id.home_activities);
		// The four activity buttons come from the server. The first one opens the flash sale.
		assertTrue(waitFor(() -> buttons.getChildCount() == 4));
		buttons.getChildAt(0).findViewById(R.id.activity_icon).performClick();
		assertTrue(waitFor(() -> "限时特卖".equals(title()) && items(list(screen())).size() == 2));
		assertEndedInARecycledCell(list(screen()));
	}

	@Test
	public void aRecycledGoodsCellCountsDownOnlyItsNewGood() throws Exception {
		cell(homeTopics(), 0, null).findViewById(R.id.topicitem_photo).performClick();
		assertTrue(waitFor(() -> goodsShown().size() == 4));
		ListView list = list(screen());
		OneGoodItemCell cell = (OneGoodItemCell) cell(list, 0, null);
		SIMPLEGOODS first = (SIMPLEGOODS) items(list).get(0), second = (SIMPLEGOODS) items(list).get(1);
		// onSale is a Unix time in seconds, one day (86400 s) ahead. The value 1 is one second
		// after the epoch, so a good bound with it has already ended.
		long onSale = System.currentTimeMillis() / 1000 + 86400;
		cell.bindData(first, 2, onSale, false);
		// Rebinding from an on-sale good to an ended one must leave the label at 已结束 after 1.5 s.
		cell.bindData(second, 2, 1, false);
		run(1500);
		assertEquals("已结束", text(cell, R.id.goods_time));

		// an ended good whose first tick is on its way, then a good on sale
		cell.bindData(first, 2, 1, false);
		// Sleeping 200 ms before the rebind leaves the ended good's first tick pending when the
		// on-sale good is bound.
		Thread.sleep(200);
		cell.bindData(second, 2, onSale, false);
		run(1500);
		String shown = text(cell, R.id.goods_time);
		run(1500);
		// Two readings 1.5 s apart differ only if the on-sale good's countdown is running. The
		// pending tick must therefore not have left the label frozen.
		assertNotEquals(shown, text(cell, R.id.goods_time));
	}

	@Test
	public void aNoScrollListReleasedOverAnotherRowLetsItsPressedRowGo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NoScrollListview list = new NoScrollListview(activity);
		// Three rows are enough to release the touch over a row other than the one pressed.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		activity.setContentView(list);
		// Idling the main looper lays out the list, so its child rows exist.
		shadowOf(Looper.getMainLooper()).idle();
		View first = list.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, first.getBottom() / 2, 0));
		// Advancing 200 ms of looper time lets the list apply the pressed state it sets after a
		// down event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(first.isPressed());
		// The touch is released at the third row's top plus 5 px, away from the first row. The
		// first row must no longer be pressed.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, list.getChildAt(2).getTop() + 5, 0));
		assertFalse(first.isPressed());
	}
}
