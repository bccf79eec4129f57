/*
 * Routes goods detail, cart add and cart list; each user's cart is an array under their uid in
 * section cart, made on first use. Adding checks only that the number is 1..goods_number, appends
 * a line even for a good already carted, and leaves stock as is.
 */
package shopserver;

import com.meltarix.android.yabest.model.ProtocolConst;

import org.json.JSONArray;
import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * A good's detail and the signed-in user's cart (kept per uid in the "cart" section).
 */
public class CartHandlers {

	private final ShopServer server;
	private final ShopData data;

	private CartHandlers(ShopServer server) {
		this.server = server;
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		CartHandlers h = new CartHandlers(server);
		server.route(ProtocolConst.GOODSDETAIL, h::detail);
		server.route(ProtocolConst.CARTCREATE, h::create);
		server.route(ProtocolConst.CARTLIST, h::list);
	}

	/** {goods_id}: the good with its stock and specifications. */
	JSONObject detail(JSONObject request) throws Exception {
		JSONObject goods = data.goods(request.optInt("goods_id"));
		if (goods == null) {
			return fail(ShopServer.ERROR_NOT_FOUND, "商品不存在");
		}
		return ok(goods);
	}

	/** {session, goods_id, spec, number}: adds the good to the user's cart. */
	JSONObject create(JSONObject request) throws Exception {
		JSONObject user = server.sessionUser(request);
		JSONObject goods = data.goods(request.optInt("goods_id"));
		int number = request.optInt("number");
		if (goods == null) {
			return fail(ShopServer.ERROR_NOT_FOUND, "商品不存在");
		}
		if (number <= 0 || number > goods.optInt("goods_number")) {
			return fail(ERROR_STOCK, "库存不足");
		}
		JSONArray spec = request.optJSONArray("spec");
		JSONObject line = new JSONObject().put("goods_id", goods.getInt("goods_id")).put("goods_name", goods.optString("goods_name"))
				.put("goods_number", number).put("spec", spec == null ? new JSONArray() : spec);
		cart(user).put(line);
		return ok(line);
	}

	/** {session}: the user's cart lines and the number of goods in it. */
	JSONObject list(JSONObject request) throws Exception {
		JSONArray cart = cart(server.sessionUser(request));
		int number = 0;
		for (int i = 0; i < cart.length(); i++) {
			number += cart.getJSONObject(i).getInt("goods_number");
		}
		return ok(new JSONObject().put("goods_list", cart).put("total", new JSONObject().put("goods_number", number)));
	}

	public static final int ERROR_STOCK = 14;

	private JSONArray cart(JSONObject user) throws Exception {
		JSONObject carts = data.section("cart");
		if (!carts.has(user.getString("uid"))) {
			carts.put(user.getString("uid"), new JSONArray());
		}
		return carts.getJSONArray(user.getString("uid"));
	}
}
