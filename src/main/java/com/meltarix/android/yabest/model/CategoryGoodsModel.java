/*
 * Pages through a category's goods via the search endpoint by fixing the category in a FILTER
 * supplied by the caller.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.FILTER;

import org.json.JSONException;

/**
 * 一个分类（和它下面的分类）的商品，用搜索接口按分类筛选
 */
public class CategoryGoodsModel extends GoodsPageModel {

	private int categoryId;

	public CategoryGoodsModel(Context context, int categoryId) {
		super(context);
		this.categoryId = categoryId;
	}

	/** The filter's other conditions apply too; its category is this model's. */
	public void fetchCategoryGoods(boolean forMore, FILTER filter) {
		// This writes into the caller's filter object, so the filter keeps this category_id after
		// the call.
		filter.category_id = String.valueOf(categoryId);
		try {
			fetchPage(ProtocolConst.SEARCH, "goodsList", request("filter", filter.toJson()), forMore);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
