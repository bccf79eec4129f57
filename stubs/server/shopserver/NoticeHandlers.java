package shopserver;

import com.meltarix.android.yabest.model.ProtocolConst;

import org.json.JSONArray;
import org.json.JSONObject;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * What the shop tells the app: the latest version of the app, and the shop's messages.
 */
public class NoticeHandlers {

	private final ShopData data;

	private NoticeHandlers(ShopServer server) {
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		NoticeHandlers h = new NoticeHandlers(server);
		server.route(ProtocolConst.GET_LASTEST_VERSION, h::latestVersion);
		server.route(ProtocolConst.MSGUNREAD, h::unread);
		server.route(ProtocolConst.MSGLIST, h::messages);
	}

	/** VersionModel: data {version, url, description}. */
	JSONObject latestVersion(JSONObject request) throws Exception {
		return ok(data.section("notice").getJSONObject("version"));
	}

	/** MsgModel: {last_id}, the newest message read; data {count} of the messages after it. */
	JSONObject unread(JSONObject request) throws Exception {
		int lastId = request.optInt("last_id");
		JSONArray messages = data.list("notice", "messages");
		int count = 0;
		for (int i = 0; i < messages.length(); i++) {
			if (messages.getJSONObject(i).getInt("id") > lastId) {
				count++;
			}
		}
		return ok(new JSONObject().put("count", count));
	}

	/** MsgModel: the messages {id, content, time}, newest first, paged. */
	JSONObject messages(JSONObject request) throws Exception {
		JSONArray messages = data.list("notice", "messages");
		JSONArray newestFirst = new JSONArray();
		for (int i = messages.length() - 1; i >= 0; i--) {
			newestFirst.put(messages.get(i));
		}
		ShopServer.Page p = page(request, newestFirst);
		return ok(p.items, p.paginated);
	}
}
