/*
 * The screen works on the GoodDetailDraft singleton. onCreate builds one row per specification and
 * one tappable view per value, keeping each view in valueViews under its value. A tap goes through
 * select, which edits the draft's selectedSpecification, and then showSelection repaints every
 * value view from that list. The add-to-cart button checks the draft quantity against the stock
 * extra, collects the selected value ids and sends them with the good through GoodDetailModel,
 * whose reply OnMessageResponse handles. onDestroy clears the draft, and onCreate reads the good
 * from the draft at once, so the draft must be filled before this screen opens.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.model.GoodDetailDraft;
import com.meltarix.android.yabest.model.GoodDetailModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.protocol.GOODS;
import com.meltarix.android.yabest.protocol.SPECIFICATION;
import com.meltarix.android.yabest.protocol.SPECIFICATION_VALUE;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择规格：the draft's good (GoodDetailDraft) with its specifications and their values; the
 * values selected in the draft are marked. A single-select specification keeps one value, another
 * toggles each. Adding puts the good with the selected values into the cart; the int extra "num"
 * is the good's stock.
 */
public class SpecificationActivity extends BaseActivity implements BusinessResponse {

	private GoodDetailModel dataModel;
	/**
	 * The good's stock, from the "num" extra; when the extra is missing it is 0, so any quantity
	 * above 0 counts as understock.
	 */
	private int num;
	/**
	 * The keys are the value objects of the draft's good; showSelection walks this map to repaint
	 * every value view.
	 */
	private Map<SPECIFICATION_VALUE, TextView> valueViews = new HashMap<SPECIFICATION_VALUE, TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specification_activity);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_view_text)).setText(R.string.select_specification);
		num = getIntent().getIntExtra("num", 0);
		// The good comes from the draft, not from a request; it is final so the add-to-cart
		// listener below can read its id.
		final GOODS goods = GoodDetailDraft.getInstance().goodDetail;
		((TextView) findViewById(R.id.good_name)).setText(goods.name);

		LinearLayout list = (LinearLayout) findViewById(R.id.specification_list);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (final SPECIFICATION specification : goods.specification) {
			View cell = inflater.inflate(R.layout.specification_cell, list, false);
			((TextView) cell.findViewById(R.id.specification_name)).setText(specification.name);
			LinearLayout values = (LinearLayout) cell.findViewById(R.id.specification_value);
			// specification and value are final so that each click listener captures its own pair
			// for select.
			for (final SPECIFICATION_VALUE value : specification.value) {
				TextView valueView = (TextView) inflater.inflate(R.layout.specification_value_cell, values, false);
				valueView.setText(value.label);
				valueView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						select(specification, value);
					}
				});
				values.addView(valueView);
				valueViews.put(value, valueView);
			}
			list.addView(cell);
		}
		// Marks the values already selected in the draft before any tap.
		showSelection();

		dataModel = new GoodDetailModel(this);
		dataModel.addResponseListener(this);
		findViewById(R.id.add_to_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodDetailDraft draft = GoodDetailDraft.getInstance();
				// e.g. quantity 3 with num 2 shows the understock toast and sends nothing, while a
				// quantity equal to the stock passes.
				if (draft.goodQuantity > num) {
					new ToastView(SpecificationActivity.this, R.string.understock).show();
					return;
				}
				// Only the ids are sent, in the order in which the values sit in the draft's list.
				ArrayList<Integer> specIdList = new ArrayList<Integer>();
				for (SPECIFICATION_VALUE value : draft.selectedSpecification) {
					specIdList.add(value.id);
				}
				dataModel.cartCreate(goods.id, specIdList, draft.goodQuantity);
			}
		});
	}

	private void select(SPECIFICATION specification, SPECIFICATION_VALUE value) {
		ArrayList<SPECIFICATION_VALUE> selected = GoodDetailDraft.getInstance().selectedSpecification;
		// Read before the list changes, because the toggle branch below depends on the state
		// before the tap.
		boolean wasSelected = isSelected(value);
		// Single-select drops every value of this specification by id and then adds the tapped
		// one, so tapping an already selected value keeps it selected and the values of other
		// specifications stay.
		if (specification.attr_type != null && specification.attr_type.compareTo(SPECIFICATION.SINGLE_SELECT) == 0) {
			for (SPECIFICATION_VALUE other : specification.value) {
				remove(selected, other);
			}
			selected.add(value);
		} else if (wasSelected) {
			// Any other kind toggles: a selected value is removed and an unselected one is added.
			remove(selected, value);
		} else {
			selected.add(value);
		}
		showSelection();
	}

	/**
	 * Walks backwards so that removing an index does not skip the next element, and removes every
	 * entry with that id, e.g. ids [5, 7, 5] minus 5 leave [7].
	 */
	private static void remove(ArrayList<SPECIFICATION_VALUE> selected, SPECIFICATION_VALUE value) {
		for (int i = selected.size() - 1; i >= 0; i--) {
			if (selected.get(i).id == value.id) {
				selected.remove(i);
			}
		}
	}

	/**
	 * Matches by id, so a value counts as selected even when the list holds a different object
	 * with the same id.
	 */
	private boolean isSelected(SPECIFICATION_VALUE value) {
		for (SPECIFICATION_VALUE one : GoodDetailDraft.getInstance().selectedSpecification) {
			if (one.id == value.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Repaints every value, not just the tapped one, so values dropped by a single-select tap turn
	 * grey too.
	 */
	private void showSelection() {
		for (Map.Entry<SPECIFICATION_VALUE, TextView> entry : valueViews.entrySet()) {
			boolean selected = isSelected(entry.getKey());
			entry.getValue().setSelected(selected);
			entry.getValue().setBackgroundResource(selected ? R.drawable.item_info_buy_kinds_btn_active_bg : R.drawable.item_info_buy_kinds_btn_bg_grey);
		}
	}

	/**
	 * Added: the cart count grows by the quantity and the screen closes; refused: the server's
	 * reason shows.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.CARTCREATE)) {
			// The status is parsed from this reply directly rather than from the model.
			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			if (responseStatus.succeed == 1) {
				// The local cart count grows by the draft quantity, e.g. 2 in the cart plus 3
				// gives 5; setShoppingcartNum is called after the count changes.
				ShoppingCartModel.getInstance(this).goods_num += GoodDetailDraft.getInstance().goodQuantity;
				TabsFragment.setShoppingcartNum();
				new ToastView(this, R.string.add_to_cart_success).show();
				finish();
			} else {
				new ToastView(this, responseStatus.error_desc).show();
			}
		}
	}

	/** The draft was for this choice; the next good starts a new one. */
	@Override
	protected void onDestroy() {
		dataModel.removeResponseListener(this);
		GoodDetailDraft.getInstance().clear();
		super.onDestroy();
	}
}
