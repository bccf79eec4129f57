/*
 * A product category with its child categories, forming a tree. fromJson builds the tree by
 * calling itself on each element of "children". toJson walks it the same way, so the nesting
 * round-trips.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类，带下级分类
 */
@Table(name = "CATEGORY")
public class CATEGORY extends Model {

	/**
	 * The JSON key is "id", while the column is named CATEGORY_id.
	 */
	@Column(name = "CATEGORY_id")
	public int id;

	/**分类名称*/
	@Column(name = "name")
	public String name;

	/**
	 * Starts empty rather than null, so a category without children still binds.
	 */
	public ArrayList<CATEGORY> children = new ArrayList<CATEGORY>();

	public CATEGORY() {

	}

	/**
	 * Children are parsed by the same rules. A missing "children" array leaves the list empty.
	 */
	public static CATEGORY fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		CATEGORY item = new CATEGORY();
		item.id = jsonObject.optInt("id");
		item.name = jsonObject.optString("name");
		JSONArray array = jsonObject.optJSONArray("children");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws if an element is not an object. That ends the whole parse
				// instead of skipping the element. It also means a null child is never added.
				JSONObject subItemObject = array.getJSONObject(i);
				CATEGORY subItem = CATEGORY.fromJson(subItemObject);
				// children has no Column annotation, so the tree lives only in memory and JSON,
				// not in the table row.
				item.children.add(subItem);
			}
		}
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		JSONArray jsArray = new JSONArray();
		item.put("id", id);
		item.put("name", name);
		for (int i = 0; i < children.size(); i++) {
			CATEGORY itemData = children.get(i);
			jsArray.put(itemData.toJson());
		}
		// The array is always written, even when it is empty. A leaf therefore comes back with an
		// empty list.
		item.put("children", jsArray);
		return item;
	}
}
