package com.meltarix.android.yabest.model;

import com.meltarix.android.yabest.protocol.GOODS;
import com.meltarix.android.yabest.protocol.SPECIFICATION_VALUE;

import java.util.ArrayList;

/**
 * 加入购物车前的草稿：哪个商品、选了哪些规格值、买几件。Shared by the goods cells and
 * SpecificationActivity.
 */
public class GoodDetailDraft {

	private static GoodDetailDraft instance = null;

	public GOODS goodDetail = new GOODS();
	public int goodQuantity = 1;
	public ArrayList<SPECIFICATION_VALUE> selectedSpecification = new ArrayList<SPECIFICATION_VALUE>();

	public static GoodDetailDraft getInstance() {
		if (instance == null) {
			instance = new GoodDetailDraft();
		}
		return instance;
	}

	/** Selects a value once; selecting it again changes nothing. */
	public void addSelectedSpecification(SPECIFICATION_VALUE value) {
		for (int i = 0; i < selectedSpecification.size(); i++) {
			if (selectedSpecification.get(i).id == value.id) {
				return;
			}
		}
		selectedSpecification.add(value);
	}

	/** Starts a new draft: nothing selected, one piece. */
	public void clear() {
		goodDetail = new GOODS();
		goodQuantity = 1;
		selectedSpecification.clear();
	}
}
