package shopserver;

import java.security.SecureRandom;

import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * The user endpoints. Sign-in checks name and password against the users in the data and opens a
 * session {uid, sid} that ShopServer.sessionUser accepts afterwards.
 */
public class UserHandlers {

	public static final int ERROR_NAME_OR_PASSWORD = 6;

	private final ShopData data;
	private final SecureRandom random = new SecureRandom();

	private UserHandlers(ShopServer server) {
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		UserHandlers h = new UserHandlers(server);
		server.route("user/signin", h::signin);
	}

	/** {name, password}: {session: {uid, sid}, user: {id, name}} with a fresh sid. */
	JSONObject signin(JSONObject request) throws Exception {
		String name = request.optString("name");
		JSONObject user = name.isEmpty() ? null : ShopData.find(data.list("user", "users"), "name", name);
		if (user == null || !user.optString("password").equals(request.optString("password"))) {
			return fail(ERROR_NAME_OR_PASSWORD, "用户名或密码错误");
		}
		String uid = user.optString("uid");
		String sid = newSid();
		data.sessions.put(sid, uid);

		JSONObject result = new JSONObject();
		result.put("session", new JSONObject().put("uid", uid).put("sid", sid));
		result.put("user", new JSONObject().put("id", user.optInt("uid")).put("name", user.optString("name")));
		return ok(result);
	}

	private String newSid() {
		StringBuilder sid = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sid.append(Character.forDigit(random.nextInt(16), 16));
		}
		return sid.toString();
	}
}
