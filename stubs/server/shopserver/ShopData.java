package shopserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's state in memory, seeded from shop-data.json. The file is sectioned by area
 * ("system", "user", "catalog", "home", "topic", "bonus", ...); each section is an object of
 * lists and values. Handlers read and change it in place.
 */
public class ShopData {

	public final JSONObject root;
	/** Live sessions: sid to uid. */
	public final Map<String, String> sessions = new HashMap<String, String>();

	ShopData(String json) throws JSONException {
		root = new JSONObject(json);
	}

	/** A section of the data, added empty when the file has none. */
	public JSONObject section(String name) {
		JSONObject section = root.optJSONObject(name);
		if (section == null) {
			section = new JSONObject();
			put(root, name, section);
		}
		return section;
	}

	/** A list in a section, added empty when missing. */
	public JSONArray list(String section, String key) {
		JSONObject in = section(section);
		JSONArray list = in.optJSONArray(key);
		if (list == null) {
			list = new JSONArray();
			put(in, key, list);
		}
		return list;
	}

	/** JSONObject.put without the checked exception, which a non-null key never raises. */
	public static JSONObject put(JSONObject item, String key, Object value) {
		try {
			return item.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	/** The first item of list whose key, read as text, equals value; null if none. */
	public static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item != null && item.optString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	/** A copy of item without the given keys (keys kept for the server's own use). */
	public static JSONObject without(JSONObject item, String... keys) throws JSONException {
		JSONObject copy = new JSONObject(item.toString());
		for (String key : keys) {
			copy.remove(key);
		}
		return copy;
	}

	public JSONObject goods(int goodsId) {
		return find(list("catalog", "goods"), "goods_id", String.valueOf(goodsId));
	}

	/** The goods an id list names, in its order. */
	public JSONArray goods(JSONArray ids) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject item = goods(ids.optInt(i));
			if (item != null) {
				result.put(item);
			}
		}
		return result;
	}

	public JSONObject brand(int brandId) {
		return find(list("catalog", "brands"), "brand_id", String.valueOf(brandId));
	}

	public JSONObject user(String uid) {
		return find(list("user", "users"), "uid", uid);
	}

	/** The category's id and the ids of all categories under it; empty for an unknown id. */
	public Set<String> categoryTree(String categoryId) {
		Set<String> ids = new HashSet<String>();
		collect(list("catalog", "categories"), categoryId, false, ids);
		return ids;
	}

	private static void collect(JSONArray categories, String categoryId, boolean inside, Set<String> ids) {
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			boolean hit = inside || category.optString("id").equals(categoryId);
			if (hit) {
				ids.add(category.optString("id"));
			}
			JSONArray children = category.optJSONArray("children");
			if (children != null) {
				collect(children, categoryId, hit, ids);
			}
		}
	}
}
