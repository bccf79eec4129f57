package shopserver;

import com.meltarix.android.yabest.model.ProtocolConst;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * The shop's catalog endpoints: system config and share info, the home screen lists, search,
 * the topic pages (baoyou, manjian, mpzg), brand goods and the bonus (voucher) activities.
 * Paths are the values of the app's ProtocolConst; reply shapes are what its models parse.
 */
public class CatalogHandlers {

	private final ShopServer server;
	private final ShopData data;

	private CatalogHandlers(ShopServer server) {
		this.server = server;
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		CatalogHandlers h = new CatalogHandlers(server);
		server.route(ProtocolConst.SYSTEMCONFIG, h::systemConfig);
		server.route(ProtocolConst.SHAREINFO, h::shareInfo);
		server.route(ProtocolConst.HOMEPLAYER, h::homePlayer);
		server.route(ProtocolConst.HOMEADVERT, h::homeAdvert);
		server.route(ProtocolConst.HOMEMIDDLEBUTTON, h::homeMiddleButton);
		server.route(ProtocolConst.HOMEGOODS, h::homeGoods);
		server.route(ProtocolConst.HOMEALL, h::homeAll);
		server.route(ProtocolConst.SEARCH, h::search);
		server.route(ProtocolConst.BRANDDETAIL, h::brandGoods);
		server.route(ProtocolConst.BAOYOU, h::baoyou);
		server.route(ProtocolConst.MANJIAN, h::manjian);
		server.route(ProtocolConst.MPZGDATA, h::mpzgBrands);
		server.route(ProtocolConst.MPZGDATA1, h::mpzgBrands);
		server.route(ProtocolConst.BONUSACTIVITY, h::bonusActivity);
		server.route(ProtocolConst.BONUSDETAIL, h::bonusGoods);
	}

	/** SystemConfigModel: the address the app is to use from now on, and the picture size. */
	JSONObject systemConfig(JSONObject request) throws Exception {
		JSONObject config = data.section("system").optJSONObject("config");
		JSONObject result = new JSONObject(config.toString());
		result.put("ip_or_domain", server.baseUrl());
		return ok(result);
	}

	/** ShareInfoQueryModel: {type_name}; error_code "0" with share_info, or a code and message. */
	JSONObject shareInfo(JSONObject request) throws Exception {
		JSONObject info = ShopData.find(data.list("system", "share_info"), "type_name", request.optString("type_name"));
		JSONObject result = new JSONObject();
		if (info == null) {
			result.put("error_code", "1");
			result.put("error_message", "没有该分享信息");
		} else {
			result.put("error_code", "0");
			result.put("error_message", "");
			result.put("share_info", info);
		}
		return ok(result);
	}

	/** HomeModel1.fetchPlayer: {playerList: [PLAYER]}. */
	JSONObject homePlayer(JSONObject request) throws Exception {
		return ok(new JSONObject().put("playerList", data.list("home", "player")));
	}

	/** HomeModel1.fetchAdvert: {advertList: [Topic]}, paged. */
	JSONObject homeAdvert(JSONObject request) throws Exception {
		ShopServer.Page p = page(request, data.list("home", "advert"));
		return ok(new JSONObject().put("advertList", p.items), p.paginated);
	}

	/** HomeModel1.fetchMiddleButton: {middlebutton: [ActivityButton]}. */
	JSONObject homeMiddleButton(JSONObject request) throws Exception {
		return ok(new JSONObject().put("middlebutton", data.list("home", "middle_button")));
	}

	/** HomeModel1.fetchGoods: the goods the home section picks, {goodsList: [SIMPLEGOODS]}, paged. */
	JSONObject homeGoods(JSONObject request) throws Exception {
		ShopServer.Page p = page(request, data.goods(data.list("home", "goods")));
		return ok(new JSONObject().put("goodsList", p.items), p.paginated);
	}

	/** HomeModel2.fetchAll: all goods, {goodsList: [SIMPLEGOODS]}, paged. */
	JSONObject homeAll(JSONObject request) throws Exception {
		ShopServer.Page p = page(request, data.list("catalog", "goods"));
		return ok(new JSONObject().put("goodsList", p.items), p.paginated);
	}

	/**
	 * Goods matching the request's filter {keywords, category_id, brand_id, price_range}: every
	 * keyword in the name, the category or one under it, the brand, the price (promote price when
	 * set) within the range, where an empty value or a 0 bound does not filter. {goodsList}, paged.
	 */
	JSONObject search(JSONObject request) throws Exception {
		JSONObject filter = request.optJSONObject("filter");
		if (filter == null) {
			filter = new JSONObject();
		}
		String[] keywords = filter.optString("keywords").trim().toLowerCase().split("\\s+");
		String categoryId = filter.optString("category_id").trim();
		Set<String> categories = data.categoryTree(categoryId);
		String brandId = filter.optString("brand_id").trim();
		JSONObject range = filter.optJSONObject("price_range");
		double min = range == null ? 0 : range.optDouble("price_min", 0);
		double max = range == null ? 0 : range.optDouble("price_max", 0);

		JSONArray found = new JSONArray();
		JSONArray goods = data.list("catalog", "goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject item = goods.getJSONObject(i);
			String name = item.optString("goods_name").toLowerCase();
			boolean match = true;
			for (String keyword : keywords) {
				match &= name.contains(keyword);
			}
			match &= categoryId.isEmpty() || categories.contains(item.optString("category_id"));
			match &= brandId.isEmpty() || brandId.equals(item.optString("brand_id"));
			String promote = item.optString("promote_price");
			double price = Double.parseDouble(promote.isEmpty() ? item.optString("shop_price") : promote);
			match &= (min <= 0 || price >= min) && (max <= 0 || price <= max);
			if (match) {
				found.put(item);
			}
		}
		ShopServer.Page p = page(request, found);
		return ok(new JSONObject().put("goodsList", p.items), p.paginated);
	}

	/** BrandGoodsModel: {brand_id}; the brand's goods, {goods: [SIMPLEGOODS]}, paged. */
	JSONObject brandGoods(JSONObject request) throws Exception {
		int brandId = request.optInt("brand_id", -1);
		if (data.brand(brandId) == null) {
			return fail(ShopServer.ERROR_NOT_FOUND, "品牌不存在");
		}
		JSONArray found = new JSONArray();
		JSONArray goods = data.list("catalog", "goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).optInt("brand_id") == brandId) {
				found.put(goods.getJSONObject(i));
			}
		}
		ShopServer.Page p = page(request, found);
		return ok(new JSONObject().put("goods", p.items), p.paginated);
	}

	/** BaoYouModel: {ad: [Topic], goods: [SIMPLEGOODS]}, both cut to the same page. */
	JSONObject baoyou(JSONObject request) throws Exception {
		return topicPage(request, "baoyou");
	}

	/**
	 * ManJianModel reads ad and goods, ManJianNewModel only ad ([ManJianTopic]); one reply serves
	 * both, the two lists cut to the same page.
	 */
	JSONObject manjian(JSONObject request) throws Exception {
		return topicPage(request, "manjian");
	}

	private JSONObject topicPage(JSONObject request, String topic) throws Exception {
		JSONObject section = data.section("topic").getJSONObject(topic);
		ShopServer.Page ads = page(request, section.getJSONArray("ad"));
		ShopServer.Page goods = page(request, data.goods(section.getJSONArray("goods")));
		JSONObject result = new JSONObject().put("ad", ads.items).put("goods", goods.items);
		boolean goodsLonger = goods.paginated.getInt("total") >= ads.paginated.getInt("total");
		return ok(result, goodsLonger ? goods.paginated : ads.paginated);
	}

	/** MPZGModel and MPZGModel1: the topic's brands, data [BRAND], paged. */
	JSONObject mpzgBrands(JSONObject request) throws Exception {
		JSONArray ids = data.section("topic").getJSONObject("mpzg").getJSONArray("brands");
		JSONArray brands = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject brand = data.brand(ids.getInt(i));
			if (brand != null) {
				brands.put(brand);
			}
		}
		ShopServer.Page p = page(request, brands);
		return ok(p.items, p.paginated);
	}

	/** BonusActivityModel: the voucher activities, data [VOUCHERS], paged. */
	JSONObject bonusActivity(JSONObject request) throws Exception {
		JSONArray activities = data.list("bonus", "activities");
		JSONArray vouchers = new JSONArray();
		for (int i = 0; i < activities.length(); i++) {
			vouchers.put(ShopData.without(activities.getJSONObject(i), "goods"));
		}
		ShopServer.Page p = page(request, vouchers);
		return ok(p.items, p.paginated);
	}

	/** BonusGoodsModel: {bonus_type_id}; the activity's goods, {goods: [SIMPLEGOODS]}, paged. */
	JSONObject bonusGoods(JSONObject request) throws Exception {
		JSONObject activity = ShopData.find(data.list("bonus", "activities"), "type_id", request.optString("bonus_type_id"));
		if (activity == null) {
			return fail(ShopServer.ERROR_NOT_FOUND, "代金券不存在");
		}
		ShopServer.Page p = page(request, data.goods(activity.getJSONArray("goods")));
		return ok(new JSONObject().put("goods", p.items), p.paginated);
	}
}
