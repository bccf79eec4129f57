/*
 * Each test feeds one JSON object with blank or missing keys through fromJson and toJson and
 * checks which value survives.
 */
package com.meltarix.android.yabest.protocol;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Protocol objects read from replies as the server words them and written back with toJson.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRoundTripTest {

	@Test
	public void goodsTakeTheirNameAndPicturesFromTheKeyThatIsFilled() throws Exception {
		// goods_name, goods_thumb and url are empty, so name, img.thumb and img.url are expected
		// from name, thumb and original_img; img.small comes from goods_img, not small.
		SIMPLEGOODS goods = SIMPLEGOODS.fromJson(new JSONObject("{\"goods_id\":1,\"goods_name\":\"\",\"name\":\"花王纸尿裤\","
				+ "\"goods_img\":\"g.png\",\"small\":\"s.png\",\"goods_thumb\":\"\",\"thumb\":\"t.png\",\"original_img\":\"o.png\",\"url\":\"\"}"));
		// The second pass parses the toJson output, so the same checks also cover the round trip.
		for (int i = 0; i < 2; i++) {
			assertEquals("花王纸尿裤", goods.name);
			assertEquals("g.png", goods.img.small);
			assertEquals("t.png", goods.img.thumb);
			assertEquals("o.png", goods.img.url);
			goods = SIMPLEGOODS.fromJson(new JSONObject(goods.toJson().toString()));
		}
	}

	@Test
	public void aMissingOrEmptyAmountIsWrittenBackAsZero() throws Exception {
		// min_amount is empty and max_amount and min_goods_amount are absent; all three are
		// expected back as 0.
		VOUCHERS voucher = VOUCHERS.fromJson(new JSONObject("{\"type_id\":21,\"type_name\":\"现金红包10元\",\"type_money\":10,"
				+ "\"min_amount\":\"\",\"use_end_date\":\"20301231235959\",\"is_used\":0}"));
		JSONObject written = voucher.toJson();
		assertEquals(10, written.getDouble("type_money"), 0);
		assertEquals(0, written.getDouble("min_amount"), 0);
		assertEquals(0, written.getDouble("max_amount"), 0);
		assertEquals(0, written.getDouble("min_goods_amount"), 0);

		LOWER lower = LOWER.fromJson(new JSONObject("{\"user_name\":\"wangwu\",\"join_date\":\"2024-03-02\",\"xiaofeijifen\":120}"));
		// yongjin is absent from the input, and after a write and a second read it is 0.
		assertEquals(0, LOWER.fromJson(lower.toJson()).yongjin, 0);
	}
}
