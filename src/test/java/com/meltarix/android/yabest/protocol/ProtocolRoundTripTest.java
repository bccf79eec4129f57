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
		SIMPLEGOODS goods = SIMPLEGOODS.fromJson(new JSONObject("{\"goods_id\":1,\"goods_name\":\"\",\"name\":\"花王纸尿裤\","
				+ "\"goods_img\":\"g.png\",\"small\":\"s.png\",\"goods_thumb\":\"\",\"thumb\":\"t.png\",\"original_img\":\"o.png\",\"url\":\"\"}"));
		for (int i = 0; i < 2; i++) {
			assertEquals("花王纸尿裤", goods.name);
			assertEquals("g.png", goods.img.small);
			assertEquals("t.png", goods.img.thumb);
			assertEquals("o.png", goods.img.url);
			goods = SIMPLEGOODS.fromJson(new JSONObject(goods.toJson().toString()));
		}
	}
}
