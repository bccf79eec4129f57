package shopserver;

import com.meltarix.android.yabest.model.ProtocolConst;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Each user's orders ("order" section) with their states: await_pay, then await_ship once paid,
 * shipped, finished once received; canceled from await_pay. Also the express lines of shipped
 * orders and the reviews (晒单) of received goods.
 */
public class OrderHandlers {

	public static final int ERROR_ORDER_STATE = 15;

	private final ShopServer server;
	private final ShopData data;

	private OrderHandlers(ShopServer server) {
		this.server = server;
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		OrderHandlers h = new OrderHandlers(server);
		server.route(ProtocolConst.ORDER_LIST, h::list);
		server.route(ProtocolConst.ORDER_PAY, h::pay);
		server.route(ProtocolConst.ORDER_CANCLE, h::cancel);
		server.route(ProtocolConst.AFFIRMRECEIVED, h::received);
		server.route(ProtocolConst.ORDER_DETAIL, h::detail);
		server.route(ProtocolConst.ORDER_EXPRESS, h::express);
		server.route(ProtocolConst.ORDER_REVIEW, h::review);
	}

	/**
	 * The payment's notice from the pay provider: the unpaid order is paid and awaits shipment. No
	 * pay stand-in sends it (they answer unpaid); a test calls it in the provider's place.
	 */
	public static void paid(ShopServer server, String orderSn) {
		JSONObject order = ShopData.find(server.data().list("order", "orders"), "order_sn", orderSn);
		if (order == null || !order.optString("state").equals("await_pay")) {
			throw new IllegalStateException("no unpaid order " + orderSn);
		}
		ShopData.put(order, "state", "await_ship");
	}

	/** {session, pagination, type}: a page of the user's orders of the type (all: every order). */
	JSONObject list(JSONObject request) throws Exception {
		String uid = server.sessionUser(request).getString("uid");
		String type = request.optString("type");
		if (!type.equals("all") && stateName(type) == null) {
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
		JSONArray orders = data.list("order", "orders");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("uid").equals(uid) && (type.equals("all") || order.getString("state").equals(type))) {
				mine.put(order(order));
			}
		}
		ShopServer.Page page = ShopServer.page(request, mine);
		return ok(page.items, page.paginated);
	}

	/** {session, order_id}: the web pay page of the user's unpaid order. */
	JSONObject pay(JSONObject request) throws Exception {
		JSONObject order = order(request, "await_pay");
		JSONObject info = order(order).getJSONObject("order_info");
		String html = "<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body><h3>订单支付</h3>"
				+ "<p>订单编号：" + info.getString("order_sn") + "</p><p>商品：" + info.getString("subject") + "</p>"
				+ "<p>应付金额：￥" + info.getString("order_amount") + "</p></body></html>";
		return ok(html);
	}

	/** {session, order_id}: cancels the user's unpaid order. */
	JSONObject cancel(JSONObject request) throws Exception {
		ShopData.put(order(request, "await_pay"), "state", "canceled");
		return ok(new JSONObject());
	}

	/** {session, order_id}: the user has received the shipped order. */
	JSONObject received(JSONObject request) throws Exception {
		ShopData.put(order(request, "shipped"), "state", "finished");
		return ok(new JSONObject());
	}

	/** {session, order_id}: the order with its state and amounts. */
	JSONObject detail(JSONObject request) throws Exception {
		JSONObject order = order(request, null);
		JSONObject result = order(order);
		result.put("order_status", stateName(order.getString("state")));
		result.put("goods_amount", "￥" + goodsAmount(order).toPlainString());
		result.put("shipping_fee", "￥" + order.getString("shipping_fee"));
		return ok(result);
	}

	/** {session, express_sn}: the tracking lines of the user's order sent under that number. */
	JSONObject express(JSONObject request) throws Exception {
		String uid = server.sessionUser(request).getString("uid");
		JSONArray orders = data.list("order", "orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			JSONObject express = order.optJSONObject("express");
			if (order.getString("uid").equals(uid) && express != null && express.getString("sn").equals(request.optString("express_sn"))) {
				return ok(express.getJSONArray("lines"));
			}
		}
		return fail(ShopServer.ERROR_NOT_FOUND, "没有这个快递单");
	}

	/** {session, order_id, goods_id, title, content}: the user's review of a good of a received order. */
	JSONObject review(JSONObject request) throws Exception {
		JSONObject user = server.sessionUser(request);
		JSONObject order = order(request, "finished");
		int goodsId = request.optInt("goods_id");
		if (ShopData.find(order.getJSONArray("goods"), "goods_id", String.valueOf(goodsId)) == null) {
			return fail(ShopServer.ERROR_NOT_FOUND, "订单里没有这件商品");
		}
		String content = request.optString("content").trim();
		if (content.isEmpty()) {
			return fail(ShopServer.ERROR_PARAMS, "晒单内容不能为空");
		}
		JSONObject review = new JSONObject().put("order_id", order.getInt("order_id")).put("goods_id", goodsId)
				.put("user_name", user.optString("name")).put("title", request.optString("title").trim()).put("content", content)
				.put("add_time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
		data.list("order", "reviews").put(review);
		return ok(review);
	}

	/** The user's order the request names; when state is given, it must be in that state. */
	private JSONObject order(JSONObject request, String state) throws Exception {
		String uid = server.sessionUser(request).getString("uid");
		JSONObject order = ShopData.find(data.list("order", "orders"), "order_id", String.valueOf(request.optInt("order_id")));
		if (order == null || !order.getString("uid").equals(uid)) {
			throw new ShopServer.Failure(ShopServer.ERROR_NOT_FOUND, "订单不存在");
		}
		if (state != null && !order.getString("state").equals(state)) {
			throw new ShopServer.Failure(ERROR_ORDER_STATE, "订单" + stateName(order.getString("state")));
		}
		return order;
	}

	/** An order as the app reads it (GOODORDER): its goods from the catalog, total and order_info. */
	private JSONObject order(JSONObject order) throws Exception {
		JSONArray lines = order.getJSONArray("goods");
		JSONArray goodsList = new JSONArray();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject goods = data.goods(line.getInt("goods_id"));
			JSONObject img = new JSONObject().put("thumb", goods.optString("goods_thumb")).put("small", goods.optString("goods_img"))
					.put("url", goods.optString("original_img"));
			goodsList.put(new JSONObject().put("goods_id", goods.getString("goods_id")).put("name", goods.optString("goods_name"))
					.put("goods_number", line.getInt("goods_number")).put("formated_shop_price", "￥" + goods.optString("shop_price"))
					.put("img", img));
		}
		String amount = goodsAmount(order).add(new BigDecimal(order.getString("shipping_fee"))).toPlainString();
		String subject = goodsList.getJSONObject(0).getString("name") + (lines.length() > 1 ? " 等" + lines.length() + "件商品" : "");
		JSONObject express = order.optJSONObject("express");
		JSONObject info = new JSONObject().put("order_id", order.getInt("order_id")).put("order_sn", order.getString("order_sn"))
				.put("order_amount", amount).put("subject", subject)
				.put("Express_sn", express == null ? "" : express.getString("sn")).put("Express_name", express == null ? "" : express.getString("name"));
		return new JSONObject().put("order_id", order.getInt("order_id")).put("order_sn", order.getString("order_sn"))
				.put("order_time", order.getString("order_time")).put("total_fee", "￥" + amount).put("goods_list", goodsList)
				.put("order_info", info);
	}

	private BigDecimal goodsAmount(JSONObject order) throws Exception {
		JSONArray lines = order.getJSONArray("goods");
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			BigDecimal price = new BigDecimal(data.goods(line.getInt("goods_id")).getString("shop_price"));
			sum = sum.add(price.multiply(BigDecimal.valueOf(line.getInt("goods_number"))));
		}
		return sum;
	}

	private static String stateName(String state) {
		switch (state) {
		case "await_pay":
			return "待付款";
		case "await_ship":
			return "待发货";
		case "shipped":
			return "已发货";
		case "finished":
			return "已完成";
		case "canceled":
			return "已取消";
		default:
			return null;
		}
	}
}
