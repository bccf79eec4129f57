/*
 * Searches with the FILTER given at construction, paging through GoodsPageModel with the results
 * under data's goodsList key.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.FILTER;

import org.json.JSONException;

/**
 * 搜索结果：按筛选条件（关键字、分类、品牌、价格）找到的商品
 */
public class SearchResultModel extends GoodsPageModel {

	private FILTER filter;

	public SearchResultModel(Context context, FILTER filter) {
		super(context);
		this.filter = filter;
	}

	public void fetchGoods(boolean forMore) {
		try {
			// If filter.toJson throws, nothing is sent and no listener hears.
			fetchPage(ProtocolConst.SEARCH, "goodsList", request("filter", filter.toJson()), forMore);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
