/*
 * Holds the endpoint paths as string constants, grouped by the server's areas: system, user, home
 * and goods, topics, bonus, cart, messages, orders and forum. Models pass one of them as the url
 * of send or post, and listeners match the reply's url against it. The paged models report later
 * pages under the path plus "More", so a new path should not end with another path, nor with
 * another path plus "More".
 */
package com.meltarix.android.yabest.model;

/**
 * Endpoint paths of the shop server, each relative to SystemSetting.BaseURL. Screens route replies
 * with url.endsWith(...), so no path may be a suffix of another.
 */
public class ProtocolConst {

	/**
	 * VersionModel sends GET_LASTEST_VERSION with a null body.
	 */
	public static final String SYSTEMCONFIG = "system/config";
	public static final String GET_LASTEST_VERSION = "system/latest_version";
	public static final String SHAREINFO = "system/share_info";

	/**
	 * SIGNIN belongs to LoginModel. CHANGEPERSONALNAME takes every profile action, not only the
	 * name. REQUESTIDCARD and UPLOAD_IDENTIFY belong to IdentifyModel.
	 */
	public static final String SIGNIN = "user/signin";
	public static final String CHANGEPERSONALNAME = "user/change_info";
	public static final String CHANGEPASSWORD = "user/change_password";
	public static final String BACKPASSWORD = "user/back_password";
	public static final String REQUESTIDCARD = "user/idcard";
	public static final String UPLOAD_IDENTIFY = "user/idcard_upload";
	public static final String DISTRIBUTION = "user/distribution";

	/**
	 * SearchResultModel pages through SEARCH, reading its goods from data's goodsList key.
	 */
	public static final String HOMEPLAYER = "home/player";
	public static final String HOMEADVERT = "home/advert";
	public static final String HOMEMIDDLEBUTTON = "home/middle_button";
	public static final String HOMEGOODS = "home/goods";
	public static final String HOMEALL = "home/all";
	public static final String SEARCH = "goods/search";
	public static final String CATEGORY = "goods/category";
	public static final String CATEGORYINFO = "goods/category_info";
	public static final String BRAND = "goods/brand";
	public static final String BRANDINFO = "goods/brand_info";
	public static final String BRANDDETAIL = "goods/brand_goods";
	public static final String GOODSDETAIL = "goods/detail";
	public static final String SCAN = "goods/scan";

	/**
	 * TOPICINFO and TOPICGOODS take topic_id, and MANJIANGOODS takes act_id; both goods lists
	 * arrive under data's goods key.
	 */
	public static final String TOPICINFO = "topic/info";
	public static final String TOPICGOODS = "topic/goods";
	public static final String BAOYOU = "topic/baoyou";
	public static final String MANJIAN = "topic/manjian";
	public static final String MANJIANGOODS = "topic/manjian_goods";
	public static final String XSTM = "topic/xstm";
	public static final String MPZGDATA = "topic/mpzg";
	public static final String MPZGDATA1 = "topic/mpzg_brands";

	/**
	 * ShoppingCartModel.validateBonus sends VALIDATE_BONUS with the session and bonus_sn.
	 */
	public static final String BONUSACTIVITY = "bonus/activity";
	public static final String BONUSDETAIL = "bonus/goods";
	public static final String VALIDATE_BONUS = "bonus/validate";
	public static final String RECEIVE_BONUS = "bonus/receive";

	/**
	 * CARTLIST's data.total.goods_number becomes the cart tab count.
	 */
	public static final String CARTLIST = "cart/list";
	public static final String CARTCREATE = "cart/create";

	/**
	 * MSGUNREAD takes last_id, the newest message id already read.
	 */
	public static final String MSGUNREAD = "message/unread";
	public static final String MSGLIST = "message/list";

	/**
	 * Every order endpoint is sent with the session's json.
	 */
	public static final String ORDER_LIST = "order/list";
	public static final String ORDER_PAY = "order/pay";
	public static final String ORDER_CANCLE = "order/cancel";
	public static final String AFFIRMRECEIVED = "order/affirm_received";
	public static final String ORDER_DETAIL = "order/detail";
	public static final String ORDER_EXPRESS = "order/express";
	public static final String ORDER_REVIEW = "order/review";

	/**
	 * ReviewModel pages through FORUM_COMMENT and posts new comments to COMMENTS_UPLOAD.
	 */
	public static final String FORUM_DAILY = "forum/daily";
	public static final String FORUM_COMMENT = "forum/comments";
	public static final String COMMENTS_UPLOAD = "forum/comment_upload";
	public static final String ADDZAN = "forum/add_zan";
	public static final String SINGLE_EDTAIL = "single/detail";
	public static final String SINGLE_HANDLER = "single/handler";
	public static final String SINGLE_HANDLER_COMMENT = "single/handler_comment";
	public static final String COMMENT_LIST = "single/comment_list";
}
