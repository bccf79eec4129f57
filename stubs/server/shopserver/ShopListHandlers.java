package shopserver;

import com.meltarix.android.yabest.model.ProtocolConst;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * The lists the home screen leads to: categories and brands (with their names for a list's title),
 * a topic's and a man jian activity's goods, the flash-sale topics, and the scanner's code look-up.
 */
public class ShopListHandlers {

	private final ShopServer server;
	private final ShopData data;

	private ShopListHandlers(ShopServer server) {
		this.server = server;
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		ShopListHandlers h = new ShopListHandlers(server);
		server.route(ProtocolConst.CATEGORY, h::categories);
		server.route(ProtocolConst.CATEGORYINFO, h::categoryInfo);
		server.route(ProtocolConst.BRAND, h::brands);
		server.route(ProtocolConst.BRANDINFO, h::brandInfo);
		server.route(ProtocolConst.TOPICINFO, h::topicInfo);
		server.route(ProtocolConst.TOPICGOODS, h::topicGoods);
		server.route(ProtocolConst.MANJIANGOODS, h::manjianGoods);
		server.route(ProtocolConst.XSTM, h::xstm);
		server.route(ProtocolConst.SCAN, h::scan);
	}

	/** CategoriesModel: every category with its children, data [CATEGORY]. */
	JSONObject categories(JSONObject request) throws Exception {
		return ok(data.list("catalog", "categories"));
	}

	/** CategoryInfoModel: {category_id}; the category (at any depth), data CATEGORY. */
	JSONObject categoryInfo(JSONObject request) throws Exception {
		JSONObject category = findCategory(data.list("catalog", "categories"), request.optString("category_id"));
		return category == null ? fail(ShopServer.ERROR_NOT_FOUND, "分类不存在") : ok(category);
	}

	private static JSONObject findCategory(JSONArray categories, String id) {
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			if (category.optString("id").equals(id)) {
				return category;
			}
			JSONArray children = category.optJSONArray("children");
			JSONObject found = children == null ? null : findCategory(children, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * AllBrandsModel: {category_id}; the brands with goods in the category or under it, every brand
	 * for an empty one. data [BRAND].
	 */
	JSONObject brands(JSONObject request) throws Exception {
		String categoryId = request.optString("category_id").trim();
		Set<String> categories = data.categoryTree(categoryId);
		JSONArray brands = data.list("catalog", "brands");
		JSONArray goods = data.list("catalog", "goods");
		JSONArray found = new JSONArray();
		for (int i = 0; i < brands.length(); i++) {
			JSONObject brand = brands.getJSONObject(i);
			for (int j = 0; j < goods.length(); j++) {
				JSONObject item = goods.getJSONObject(j);
				if (item.optString("brand_id").equals(brand.optString("brand_id"))
						&& (categoryId.isEmpty() || categories.contains(item.optString("category_id")))) {
					found.put(brand);
					break;
				}
			}
		}
		return ok(found);
	}

	/** BrandModel: {brand_id}; data BRAND. */
	JSONObject brandInfo(JSONObject request) throws Exception {
		JSONObject brand = data.brand(request.optInt("brand_id", -1));
		return brand == null ? fail(ShopServer.ERROR_NOT_FOUND, "品牌不存在") : ok(brand);
	}

	/** TopicInfoModel: {topic_id}; data {topic_id, topic_name}. */
	JSONObject topicInfo(JSONObject request) throws Exception {
		JSONObject topic = ShopData.find(data.list("topic", "topics"), "topic_id", request.optString("topic_id"));
		return topic == null ? fail(ShopServer.ERROR_NOT_FOUND, "专题不存在") : ok(ShopData.without(topic, "goods"));
	}

	/** TopicGoodsModel: {topic_id}; the topic's goods, {goods: [SIMPLEGOODS]}, paged. */
	JSONObject topicGoods(JSONObject request) throws Exception {
		JSONObject topic = ShopData.find(data.list("topic", "topics"), "topic_id", request.optString("topic_id"));
		if (topic == null) {
			return fail(ShopServer.ERROR_NOT_FOUND, "专题不存在");
		}
		ShopServer.Page p = page(request, data.goods(topic.getJSONArray("goods")));
		return ok(new JSONObject().put("goods", p.items), p.paginated);
	}

	/** ManJianTopicGoodsModel: {act_id}; the goods in that man jian activity, {goods}, paged. */
	JSONObject manjianGoods(JSONObject request) throws Exception {
		String actId = request.optString("act_id");
		JSONArray goods = data.list("catalog", "goods");
		JSONArray found = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject item = goods.getJSONObject(i);
			if (item.optString("activity_type").equals(MANJIAN_ACTIVITY) && item.optString("activity_id").equals(actId)) {
				found.put(item);
			}
		}
		ShopServer.Page p = page(request, found);
		return ok(new JSONObject().put("goods", p.items), p.paginated);
	}

	/** A good's activity_type for man jian (满减); the app's CommonMethod tags it so. */
	static final String MANJIAN_ACTIVITY = "1";

	/** XSTMModel: the flash-sale topics, {advertList: [Topic]}, paged. */
	JSONObject xstm(JSONObject request) throws Exception {
		ShopServer.Page p = page(request, data.list("xstm", "advert"));
		return ok(new JSONObject().put("advertList", p.items), p.paginated);
	}

	/**
	 * ScanModel: {session, code}, for a signed-in user. A good's bar code gives {goods_id} (empty
	 * for a bar code no good has); a voucher code is claimed for the user: {error_code} 202 stored,
	 * 201 had it already, 204 expired or cancelled, 203 no such voucher.
	 */
	JSONObject scan(JSONObject request) throws Exception {
		JSONObject user = server.sessionUser(request);
		String code = request.optString("code").trim();
		JSONObject barcode = ShopData.find(data.list("scan", "barcodes"), "code", code);
		if (barcode != null) {
			return ok(new JSONObject().put("goods_id", barcode.getInt("goods_id")));
		}
		JSONObject voucher = ShopData.find(data.list("scan", "vouchers"), "code", code);
		if (voucher == null) {
			return ok(code.matches("[0-9]+") ? new JSONObject().put("goods_id", "") : new JSONObject().put("error_code", "203"));
		}
		JSONObject activity = ShopData.find(data.list("bonus", "activities"), "type_id", voucher.optString("type_id"));
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		if (activity == null || voucher.optBoolean("cancelled") || activity.optString("use_end_date").compareTo(now) < 0) {
			return ok(new JSONObject().put("error_code", "204"));
		}
		JSONObject claimed = data.section("scan").optJSONObject("claimed");
		if (claimed == null) {
			claimed = new JSONObject();
			data.section("scan").put("claimed", claimed);
		}
		JSONArray mine = claimed.optJSONArray(user.getString("uid"));
		if (mine == null) {
			mine = new JSONArray();
			claimed.put(user.getString("uid"), mine);
		}
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getString(i).equals(code)) {
				return ok(new JSONObject().put("error_code", "201"));
			}
		}
		mine.put(code);
		return ok(new JSONObject().put("error_code", "202"));
	}
}
