/*
 * Goods of one topic: each request carries topic_id and reads data's goods array through
 * GoodsPageModel's paging, and fetchAllData asks for page 1.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

/**
 * 专题的商品
 */
public class TopicGoodsModel extends GoodsPageModel {

	private int topicId;

	public TopicGoodsModel(Context context, int topicId) {
		super(context);
		this.topicId = topicId;
	}

	public void fetchAllData() {
		fetchGoods(false);
	}

	public void fetchGoods(boolean forMore) {
		fetchPage(ProtocolConst.TOPICGOODS, "goods", request("topic_id", topicId), forMore);
	}
}
