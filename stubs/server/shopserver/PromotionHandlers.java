/*
 * Answers the promotion and red-packet endpoints from the shared in-memory data, adding a member
 * entry for a signed-in user on first call. A join request is only stored as pending, while an
 * exit clears extension at once; both are refused while a pending application exists. The QR code
 * answer links to the server's qrcode.png path, which qrcodePicture draws as a 240-pixel PNG. A
 * red packet passes when it is the user's, unused, and its use_end_date text is not before now.
 */
package shopserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltarix.android.yabest.model.ProtocolConst;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Promotion (分销) and cash red packets, kept in the "promotion" section: per uid a member entry
 * (extension 1 while promoting, its applications, QR codes and downline), and the users' red
 * packets by code.
 */
public class PromotionHandlers {

	public static final int ERROR_BONUS_USED = 20;
	public static final int ERROR_BONUS_EXPIRED = 21;

	private final ShopServer server;
	private final ShopData data;

	private PromotionHandlers(ShopServer server) {
		this.server = server;
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		PromotionHandlers h = new PromotionHandlers(server);
		server.route(ProtocolConst.DISTRIBUTION, h::distribution);
		server.route(ProtocolConst.VALIDATE_BONUS, h::validateBonus);
	}

	/**
	 * {session, action, reason, qrcode_type}: applyForJoin, applyForExit, queryERCode, queryLower.
	 * The answer is data {error_code, error_message}, 0 when done, with the QR code's qrcode and
	 * qrcode_img, or the downline rows as lower.
	 */
	JSONObject distribution(JSONObject request) throws Exception {
		JSONObject member = member(server.sessionUser(request).getString("uid"));
		JSONArray applications = member.getJSONArray("applications");
		String action = request.optString("action");
		boolean promoting = member.optInt("extension") == 1;
		switch (action) {
		case "applyForJoin":
		case "applyForExit":
			if (request.optString("reason").isEmpty()) {
				return answer(4, "申请原因不能为空");
			}
			if (action.equals("applyForJoin") ? promoting : !promoting) {
				return answer(1, promoting ? "您已是分销商" : "您还不是分销商");
			}
			if (ShopData.find(applications, "status", "pending") != null) {
				return answer(2, "您的申请正在审核中");
			}
			JSONObject application = new JSONObject().put("action", action).put("reason", request.optString("reason"));
			if (action.equals("applyForExit")) {
				member.put("extension", 0);
				applications.put(application.put("status", "done"));
				return answer(0, "已取消推广");
			}
			applications.put(application.put("status", "pending"));
			return answer(0, "申请已提交，请等待审核");
		case "queryERCode":
		case "queryLower":
			if (!promoting) {
				return answer(1, "您还不是分销商");
			}
			if (action.equals("queryLower")) {
				return ok(answerData(0, "").put("lower", member.optJSONArray("lower")));
			}
			JSONObject qrcode = ShopData.find(member.optJSONArray("qrcodes"), "qrcode_type", request.optString("qrcode_type"));
			if (qrcode == null) {
				return answer(3, "没有该类二维码");
			}
			String picture = new JSONObject().put("uid", member.getString("uid")).put("qrcode_type", qrcode.getString("qrcode_type")).toString();
			return ok(answerData(0, "").put("qrcode", qrcode.getString("qrcode"))
					.put("qrcode_img", server.baseUrl() + "qrcode.png?json=" + URLEncoder.encode(picture, StandardCharsets.UTF_8)));
		default:
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
	}

	/** qrcode_img's picture, request {uid, qrcode_type}: that member's link of that kind as a QR code (PNG). */
	static byte[] qrcodePicture(ShopData data, JSONObject request) throws Exception {
		JSONObject member = ShopData.find(data.list("promotion", "members"), "uid", request.getString("uid"));
		String link = ShopData.find(member.getJSONArray("qrcodes"), "qrcode_type", request.getString("qrcode_type")).getString("qrcode");
		BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** {session, bonus_sn}: the user's unused, unexpired red packet with that code, as a voucher. */
	JSONObject validateBonus(JSONObject request) throws Exception {
		String uid = server.sessionUser(request).getString("uid");
		JSONObject bonus = ShopData.find(data.list("promotion", "red_packets"), "bonus_sn", request.optString("bonus_sn"));
		if (bonus == null || !bonus.optString("uid").equals(uid)) {
			return fail(ShopServer.ERROR_NOT_FOUND, "红包不存在");
		}
		if (bonus.optInt("is_used") == 1) {
			return fail(ERROR_BONUS_USED, "该红包已使用");
		}
		if (bonus.optString("use_end_date").compareTo(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) < 0) {
			return fail(ERROR_BONUS_EXPIRED, "该红包已过期");
		}
		return ok(ShopData.without(bonus, "uid"));
	}

	/** The user's member entry, added (not promoting, nothing applied for) on first use. */
	private JSONObject member(String uid) throws Exception {
		JSONArray members = data.list("promotion", "members");
		JSONObject member = ShopData.find(members, "uid", uid);
		if (member == null) {
			member = new JSONObject().put("uid", uid).put("extension", 0).put("applications", new JSONArray());
			members.put(member);
		}
		return member;
	}

	private static JSONObject answerData(int code, String message) throws Exception {
		return new JSONObject().put("error_code", code).put("error_message", message);
	}

	private static JSONObject answer(int code, String message) throws Exception {
		return ok(answerData(code, message));
	}
}
