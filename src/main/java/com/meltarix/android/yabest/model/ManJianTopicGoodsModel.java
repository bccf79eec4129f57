/*
 * Goods of one 满减 activity: each request carries act_id and reads data's goods array through
 * GoodsPageModel's paging, and fetchAllData asks for page 1.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

/**
 * 一个满减活动的商品
 */
public class ManJianTopicGoodsModel extends GoodsPageModel {

	private int actId;

	public ManJianTopicGoodsModel(Context context, int actId) {
		super(context);
		this.actId = actId;
	}

	public void fetchAllData() {
		fetchGoods(false);
	}

	public void fetchGoods(boolean forMore) {
		fetchPage(ProtocolConst.MANJIANGOODS, "goods", request("act_id", actId), forMore);
	}
}
