package shopserver;

import com.meltarix.android.yabest.model.ProtocolConst;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * The forum ("forum" section): daily articles with their likes and comments, and the haitao
 * circle's posts ("singles") with each signed-in user's like and their comments. Comments are kept
 * in the order written and listed newest first.
 */
public class ForumHandlers {

	/** The comment list type of a circle post. */
	public static final int COMMENT_TYPE_SINGLE = 2;

	private final ShopServer server;
	private final ShopData data;

	private ForumHandlers(ShopServer server) {
		this.server = server;
		this.data = server.data();
	}

	public static void register(ShopServer server) {
		ForumHandlers h = new ForumHandlers(server);
		server.route(ProtocolConst.FORUM_DAILY, h::daily);
		server.route(ProtocolConst.FORUM_COMMENT, h::dailyComments);
		server.route(ProtocolConst.COMMENTS_UPLOAD, h::dailyComment);
		server.route(ProtocolConst.ADDZAN, h::dailyZan);
		server.route(ProtocolConst.SINGLE_EDTAIL, h::single);
		server.route(ProtocolConst.SINGLE_HANDLER, h::singleZan);
		server.route(ProtocolConst.SINGLE_HANDLER_COMMENT, h::singleComment);
		server.route(ProtocolConst.COMMENT_LIST, h::singleComments);
	}

	/** {article_id}: the article with its first page of comments as comment_list. */
	JSONObject daily(JSONObject request) throws Exception {
		JSONObject article = article(request);
		JSONObject result = ShopData.without(article, "comments");
		result.put("comment_list", ShopServer.page(request, newestFirst(article.getJSONArray("comments"))).items);
		return ok(result);
	}

	/** {article_id, pagination}: a page of the article's comments. */
	JSONObject dailyComments(JSONObject request) throws Exception {
		ShopServer.Page page = ShopServer.page(request, newestFirst(article(request).getJSONArray("comments")));
		return ok(page.items, page.paginated);
	}

	/** {article_id, content, user_name}: adds the comment under the given name. */
	JSONObject dailyComment(JSONObject request) throws Exception {
		JSONObject article = article(request);
		String content = request.optString("content").trim();
		if (content.isEmpty()) {
			return fail(ShopServer.ERROR_PARAMS, "评论内容不能为空");
		}
		JSONArray comments = article.getJSONArray("comments");
		JSONObject comment = new JSONObject().put("comment_id", comments.length() + 1).put("user_name", request.optString("user_name"))
				.put("content", content).put("add_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		comments.put(comment);
		return ok(comment);
	}

	/** {article_id}: one more like; the new count. */
	JSONObject dailyZan(JSONObject request) throws Exception {
		JSONObject article = article(request);
		article.put("praise_count", article.optInt("praise_count") + 1);
		return ok(new JSONObject().put("praise_count", article.getInt("praise_count")));
	}

	/** {single_id}: the post with its pictures, its good and its first page of comments. */
	JSONObject single(JSONObject request) throws Exception {
		JSONObject single = single(request.optString("single_id"));
		JSONObject result = ShopData.without(single, "likes", "comments");
		result.put("comment_list", ShopServer.page(request, newestFirst(single.getJSONArray("comments"))).items);
		return ok(result);
	}

	/** {session, single_id, single_like}: 1 likes the post, -1 takes the like back; the new status. */
	JSONObject singleZan(JSONObject request) throws Exception {
		String uid = server.sessionUser(request).getString("uid");
		JSONObject single = single(request.optString("single_id"));
		int like = request.optInt("single_like");
		if (like != 1 && like != -1) {
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
		JSONArray likes = single.getJSONArray("likes");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < likes.length(); i++) {
			if (!likes.getString(i).equals(uid)) {
				kept.put(likes.getString(i));
			}
		}
		if (like == 1) {
			kept.put(uid);
		}
		single.put("likes", kept);
		return ok(new JSONObject().put("status", like));
	}

	/** {session, single_id, content, parent_id, order_id}: adds the user's comment to the post. */
	JSONObject singleComment(JSONObject request) throws Exception {
		JSONObject user = server.sessionUser(request);
		JSONObject single = single(request.optString("single_id"));
		String content = request.optString("content").trim();
		if (content.isEmpty()) {
			return fail(ShopServer.ERROR_PARAMS, "评论内容不能为空");
		}
		JSONObject comment = new JSONObject().put("user_name", user.optString("name")).put("content", content)
				.put("header_image", user.optString("header_image"));
		single.getJSONArray("comments").put(comment);
		return ok(comment);
	}

	/** {id_value, comment_type, pagination}: a page of a post's comments (comment_type 2). */
	JSONObject singleComments(JSONObject request) throws Exception {
		if (request.optInt("comment_type") != COMMENT_TYPE_SINGLE) {
			return fail(ShopServer.ERROR_PARAMS, "错误的参数提交");
		}
		ShopServer.Page page = ShopServer.page(request, newestFirst(single(request.optString("id_value")).getJSONArray("comments")));
		return ok(page.items, page.paginated);
	}

	private JSONObject article(JSONObject request) {
		JSONObject article = ShopData.find(data.list("forum", "articles"), "article_id", request.optString("article_id"));
		if (article == null) {
			throw new ShopServer.Failure(ShopServer.ERROR_NOT_FOUND, "文章不存在");
		}
		return article;
	}

	private JSONObject single(String singleId) {
		JSONObject single = ShopData.find(data.list("forum", "singles"), "single_id", singleId);
		if (single == null) {
			throw new ShopServer.Failure(ShopServer.ERROR_NOT_FOUND, "帖子不存在");
		}
		return single;
	}

	private static JSONArray newestFirst(JSONArray comments) throws Exception {
		JSONArray result = new JSONArray();
		for (int i = comments.length() - 1; i >= 0; i--) {
			result.put(comments.get(i));
		}
		return result;
	}
}
