package shopserver;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.meltarix.android.yabest.model.ProtocolConst;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * The account endpoints: the profile (one path; the request's action says what: query_userinfo,
 * header_image, user_name, email, mobile_phone, sex), the password change, password recovery with
 * a code texted to the account's phone, and the identity card photos. Name, e-mail and password
 * are the user's record (section user); phone, gender, head photo and identity card are the
 * profile of the same uid in section account. Photos are objects of the OSS bucket named there,
 * put by the app; replies give their address as the OSS stand-in tells it.
 */
public class AccountHandlers {

	public static final int ERROR_WRONG_PASSWORD = 7;

	private final ShopServer server;
	private final ShopData data;
	private final SecureRandom random = new SecureRandom();

	private AccountHandlers(ShopServer server) {
		this.server = server;
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		AccountHandlers h = new AccountHandlers(server);
		server.route(ProtocolConst.CHANGEPERSONALNAME, h::changeInfo);
		server.route(ProtocolConst.CHANGEPASSWORD, h::changePassword);
		server.route(ProtocolConst.BACKPASSWORD, h::backPassword);
		server.route(ProtocolConst.REQUESTIDCARD, h::idCard);
		server.route(ProtocolConst.UPLOAD_IDENTIFY, h::uploadIdCard);
	}

	/** The profile of uid in section account, added empty when missing. */
	JSONObject profile(String uid) {
		JSONArray profiles = data.list("account", "profiles");
		JSONObject profile = ShopData.find(profiles, "uid", uid);
		if (profile == null) {
			profile = ShopData.put(new JSONObject(), "uid", uid);
			profiles.put(profile);
		}
		return profile;
	}

	/**
	 * PersonalInformationModel and the Change* models, with a session. query_userinfo: {user_name,
	 * email, mobile_phone, sex, header_image}; header_image: {header_image}; the changes:
	 * {error_code, error_message}, error_code "1" when another account has the value. The action
	 * comes back in data.action.
	 */
	JSONObject changeInfo(JSONObject request) throws Exception {
		JSONObject user = server.sessionUser(request);
		JSONObject profile = profile(user.optString("uid"));
		String action = request.optString("action");
		String value = request.optString(action);
		JSONObject result = new JSONObject().put("action", action);
		switch (action) {
		case "query_userinfo":
			result.put("user_name", user.optString("name"));
			result.put("email", user.optString("email"));
			result.put("mobile_phone", profile.optString("mobile_phone"));
			result.put("sex", profile.optString("sex", "0"));
			result.put("header_image", address(profile.optString("header_image")));
			return ok(result);
		case "sex":
			profile.put("sex", String.valueOf(request.optInt("sex")));
			return ok(answer(result, "0", "修改成功"));
		}
		if (value.isEmpty()) {
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
		switch (action) {
		case "header_image":
			profile.put("header_image", value);
			return ok(result.put("header_image", address(value)));
		case "user_name":
			return ok(change(result, data.list("user", "users"), user, "name", value, "该用户名已被使用"));
		case "email":
			return ok(change(result, data.list("user", "users"), user, "email", value, "该邮箱已被使用"));
		case "mobile_phone":
			return ok(change(result, data.list("account", "profiles"), profile, "mobile_phone", value, "该手机号已被使用"));
		default:
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
	}

	/** ChangePassWordModel: {old_password, new_password} with a session; a wrong old password fails. */
	JSONObject changePassword(JSONObject request) throws Exception {
		JSONObject user = server.sessionUser(request);
		String password = request.optString("new_password");
		if (!user.optString("password").equals(request.optString("old_password"))) {
			return fail(ERROR_WRONG_PASSWORD, "原密码错误");
		}
		if (password.isEmpty()) {
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
		user.put("password", password);
		return ok(new JSONObject());
	}

	/**
	 * BackPassWordModel, no session. sendVerifycode {phone_number}: texts a fresh six-digit code to
	 * the phone (kept in account.sent_sms for the phone network, here a test, to deliver).
	 * modifyPass {phone_number, verify_code, new_password}: with that code, sets the password of
	 * the phone's account and spends the code. Replies {action, error_code, error_message}.
	 */
	JSONObject backPassword(JSONObject request) throws Exception {
		String action = request.optString("action");
		String phone = request.optString("phone_number");
		JSONObject result = new JSONObject().put("action", action);
		JSONObject profile = phone.isEmpty() ? null : ShopData.find(data.list("account", "profiles"), "mobile_phone", phone);
		JSONObject codes = data.section("account").optJSONObject("verify_codes");
		if (codes == null) {
			codes = new JSONObject();
			data.section("account").put("verify_codes", codes);
		}
		switch (action) {
		case "sendVerifycode":
			if (profile == null) {
				return ok(answer(result, "1", "该手机号未绑定账号"));
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			data.list("account", "sent_sms").put(new JSONObject().put("mobile", phone)
					.put("body", "【二狗海淘】您的验证码是" + code + "，10分钟内有效，请勿告诉他人。"));
			return ok(answer(result, "0", "验证码已发送"));
		case "modifyPass":
			String password = request.optString("new_password");
			if (profile == null || !request.optString("verify_code").equals(codes.optString(phone, null))) {
				return ok(answer(result, "1", "验证码错误"));
			}
			if (password.isEmpty()) {
				return ok(answer(result, "1", "密码不能为空"));
			}
			data.user(profile.optString("uid")).put("password", password);
			codes.remove(phone);
			return ok(answer(result, "0", "密码修改成功"));
		default:
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
	}

	/** IdentifyModel.getIdCard, with a session: {identitycard_f, identitycard_r}; fails while one is missing. */
	JSONObject idCard(JSONObject request) throws Exception {
		JSONObject profile = profile(server.sessionUser(request).optString("uid"));
		String front = profile.optString("idcard_up");
		String back = profile.optString("idcard_down");
		if (front.isEmpty() || back.isEmpty()) {
			return fail(ShopServer.ERROR_NOT_FOUND, "请上传证件照");
		}
		return ok(new JSONObject().put("identitycard_f", address(front)).put("identitycard_r", address(back)));
	}

	/**
	 * IdentifyModel.upload, with a session: {action idcard_up (front) or idcard_down (back),
	 * idcard_name}. Once both are in, the card waits for checking: is_idcard_checking "0".
	 */
	JSONObject uploadIdCard(JSONObject request) throws Exception {
		JSONObject profile = profile(server.sessionUser(request).optString("uid"));
		String action = request.optString("action");
		String name = request.optString("idcard_name");
		if (!(action.equals("idcard_up") || action.equals("idcard_down")) || name.isEmpty()) {
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
		profile.put(action, name);
		if (!profile.optString("idcard_up").isEmpty() && !profile.optString("idcard_down").isEmpty()) {
			profile.put("is_idcard_checking", "0");
		}
		return ok(new JSONObject());
	}

	/** Sets record's key to value unless another record of list has it already. */
	private static JSONObject change(JSONObject result, JSONArray list, JSONObject record, String key, String value,
			String taken) throws JSONException {
		JSONObject holder = ShopData.find(list, key, value);
		if (holder != null && holder != record) {
			return answer(result, "1", taken);
		}
		record.put(key, value);
		return answer(result, "0", "修改成功");
	}

	private static JSONObject answer(JSONObject result, String code, String message) throws JSONException {
		return result.put("error_code", code).put("error_message", message);
	}

	/** The address of a photo the app put in the bucket; "" for none. */
	private String address(String objectKey) {
		if (objectKey.isEmpty()) {
			return "";
		}
		OSSService oss = OSSServiceProvider.getService();
		return oss.getOssFile(oss.getOssBucket(data.section("account").optString("oss_bucket")), objectKey).getResourceURL();
	}
}
