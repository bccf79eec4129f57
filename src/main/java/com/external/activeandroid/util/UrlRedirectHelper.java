/*
 * Turns a link string into in-app navigation and classifies short strings. Redirect runs a fixed
 * series of case-insensitive substring tests, and the first test that matches wins. A goods link
 * starts GoodDetailActivity. Every other match swaps a new or shared fragment into tab 0 of the
 * TabsFragment singleton, inside R.id.fragment_container. CanOperateIt runs the same tests but
 * also accepts any well-formed URL, which Redirect itself does not act on. IsBarCode and IsQRCode
 * only inspect a string and navigate nowhere.
 */
package com.external.activeandroid.util;

import android.content.Context;
import android.content.Intent;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.fragment.BaoYouTopicFragment;
import com.meltarix.android.yabest.fragment.BrandGoodsListFragment;
import com.meltarix.android.yabest.fragment.CategoryGoodsListFragment;
import com.meltarix.android.yabest.fragment.HomeFragment_NEW;
import com.meltarix.android.yabest.fragment.ManJianTopicFragment;
import com.meltarix.android.yabest.fragment.RedPaperTopicFragment;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.fragment.TopicGoodsListFragment;
import com.meltarix.android.yabest.fragment.XSTMTopicFragment;

import java.net.URL;

public class UrlRedirectHelper {

	/**
	 * Returns true once any pattern matches, even when the matching Operate step finds no usable
	 * id and does nothing. Order matters because patterns overlap: "shippinggoods.php?" also
	 * contains "goods.php?", so it is routed to goods detail before the free-shipping test is
	 * reached.
	 */
	public static boolean Redirect(Context mContext, String typed_url) {
		if (typed_url == null || typed_url.trim().equals("")) {
			return false;
		}
		// 商品详情
		if (IsGoodsDetail(typed_url)) {
			OperateGoodsDetail(mContext, typed_url);
			return true;
		}
		// 分类商品列表
		else if (IsCategoryDetail(typed_url)) {
			OperateCategoryDetail(mContext, typed_url);
			return true;
		}
		// 品牌商品列表
		else if (IsBrandDetail(typed_url)) {
			OperateBrandDetail(mContext, typed_url);
			return true;
		}
		// 专题商品列表
		else if (IsTopicDetail(typed_url)) {
			OperateTopicDetail(mContext, typed_url);
			return true;
		}
		// 首页
		else if (IsHomePage(typed_url)) {
			OperateHomePage(mContext);
			return true;
		}
		// 满減優惠
		else if (IsManJian(typed_url)) {
			OperateManJian(mContext);
			return true;
		}
		// 包郵優惠
		else if (IsBaoYou(typed_url)) {
			OperateBaoYou(mContext);
			return true;
		}
		// 限時特賣
		else if (IsXSTM(typed_url)) {
			OperateXSTM(mContext);
			return true;
		}
		// 搶紅包
		else if (IsDJJDetail(typed_url)) {
			OperateDJJ(mContext);
			return true;
		}
		return false;
	}

	public static boolean CanOperateIt(String typed_url) {
		if (typed_url == null || typed_url.trim().equals("")) {
			return false;
		}
		if (IsGoodsDetail(typed_url) || IsCategoryDetail(typed_url)
				|| IsBrandDetail(typed_url) || IsTopicDetail(typed_url)
				|| IsHomePage(typed_url) || IsManJian(typed_url)
				|| IsBaoYou(typed_url) || IsXSTM(typed_url)
				|| IsDJJDetail(typed_url) || IsWebSite(typed_url)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean IsGoodsDetail(String typed_url) {
		return typed_url.toLowerCase().indexOf("goods.php?") >= 0 || typed_url.toLowerCase().indexOf("goods-") >= 0;
	}

	/**
	 * Exceptions are caught and dropped. A bad id, or a context that is not an
	 * EcmobileMainActivity, therefore leaves the screen unchanged without any signal to the
	 * caller.
	 */
	private static void OperateGoodsDetail(Context mContext, String typed_url) {
		typed_url = typed_url.toLowerCase().trim();
		int pos1 = typed_url.indexOf("goods.php?");
		if (pos1 >= 0) {
			// The offset 10 skips the ten characters of "goods.php?". The split needs exactly one
			// "=": "goods.php?id=42" gives ["id","42"] and opens goods 42, while
			// "goods.php?id=42&x=1" yields three parts and is ignored.
			String[] params = typed_url.substring(pos1 + 10).split("=");
			if (params.length == 2
					&& (params[0].equals("id") || params[0].equals("goods_id") || params[0].equals("goods-id"))) {
				try {
					int good_id = Integer.parseInt(params[1]);
					Intent intent = new Intent(mContext, GoodDetailActivity.class);
					intent.putExtra("good_id", good_id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} catch (Exception e) {
				}
			}
		} else {
			// Static-style link: goods-<id>.<ext>
			int pos2 = typed_url.indexOf("goods-");
			// The search starts after "goods-" so the dot must follow the id. For
			// "goods-123.html", the substring "123.html" splits on the escaped dot into "123".
			int pos3 = typed_url.indexOf(".", pos2 + 6);
			if (pos2 >= 0 && pos3 >= 0) {
				String[] params = typed_url.substring(pos2 + 6).split("\\.");
				try {
					int good_id = Integer.parseInt(params[0]);
					Intent intent = new Intent(mContext, GoodDetailActivity.class);
					intent.putExtra("good_id", good_id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					((EcmobileMainActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Public entry for callers that already have a numeric id. Unlike the URL version, it adds no
	 * NEW_TASK flag and catches nothing, so the context must be an EcmobileMainActivity or the
	 * cast throws.
	 */
	public static void OperateGoodsDetail(Context mContext, int goods_id) {
		Intent intent = new Intent(mContext,
				GoodDetailActivity.class);
		intent.putExtra("good_id", goods_id);
		mContext.startActivity(intent);
		((EcmobileMainActivity) mContext).overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
	}

	private static boolean IsCategoryDetail(String typed_url) {
		return typed_url.toLowerCase().indexOf("category.php?") >= 0;
	}

	private static void OperateCategoryDetail(Context mContext,
			String typed_url) {
		typed_url = typed_url.toLowerCase().trim();
		int pos1 = typed_url.indexOf("category.php?");
		// The offset 13 is the length of "category.php?". For example,
		// "category.php?category_id=7" yields 7 and opens that category's list. The key test runs
		// on the lowercased text, so "ID=7" also matches.
		String[] params = typed_url.substring(pos1 + 13).split("=");
		if (params.length == 2
				&& (params[0].equals("id") || params[0]
						.equals("category_id") || params[0]
						.equals("category-id"))) {
			try {
				int category_id = Integer.parseInt(params[1]);
				// Tab 0's container is replaced outright, whichever tab is showing.
				CategoryGoodsListFragment fragment = new CategoryGoodsListFragment(mContext, category_id);
				TabsFragment.getInstance().replaceFragment(0,
						fragment, R.id.fragment_container);
			} catch (Exception e) {
			}
		}
	}

	private static boolean IsBrandDetail(String typed_url) {
		return typed_url.toLowerCase().indexOf("brand.php?") >= 0;
	}

	private static void OperateBrandDetail(Context mContext, String typed_url) {
		typed_url = typed_url.toLowerCase().trim();
		int pos1 = typed_url.indexOf("brand.php?");
		// The offset 10 is the length of "brand.php?". The same single-pair rule applies as for
		// goods links.
		String[] params = typed_url.substring(pos1 + 10).split("=");
		if (params.length == 2
				&& (params[0].equals("id") || params[0].equals("brand_id") || params[0]
						.equals("brand-id"))) {
			try {
				int brand_id = Integer.parseInt(params[1]);
				BrandGoodsListFragment fragment = new BrandGoodsListFragment(mContext, brand_id);
				TabsFragment.getInstance().replaceFragment(0,
						fragment, R.id.fragment_container);
			} catch (Exception e) {
			}
		}
	}

	private static boolean IsTopicDetail(String typed_url) {
		return typed_url.toLowerCase().indexOf("topic.php?") >= 0;
	}

	private static void OperateTopicDetail(Context mContext, String typed_url) {
		typed_url = typed_url.toLowerCase().trim();
		int pos1 = typed_url.indexOf("topic.php?");
		// The offset 10 is the length of "topic.php?". For example, "topic.php?topic-id=3" opens
		// topic 3.
		String[] params = typed_url.substring(pos1 + 10).split("=");
		if (params.length == 2
				&& (params[0].equals("id") || params[0].equals("topic_id") || params[0]
						.equals("topic-id"))) {
			try {
				int topic_id = Integer.parseInt(params[1]);
				TopicGoodsListFragment fragment = new TopicGoodsListFragment(mContext, topic_id, 4);
				TabsFragment.getInstance().replaceFragment(0,
						fragment, R.id.fragment_container);
			} catch (Exception e) {
			}
		}
	}

	private static boolean IsHomePage(String typed_url) {
		return typed_url.toLowerCase().indexOf("index.php") >= 0;
	}

	private static void OperateHomePage(Context mContext) {
		// Reuses the home fragment's shared instance, whereas every other target here is created
		// fresh on each call.
		HomeFragment_NEW fragment = HomeFragment_NEW.getInstance();
		TabsFragment.getInstance().replaceFragment(0,
				fragment, R.id.fragment_container);
	}

	private static boolean IsManJian(String typed_url) {
		return typed_url.toLowerCase().indexOf("activity.php") >= 0;
	}

	private static void OperateManJian(Context mContext) {
		ManJianTopicFragment fragment = new ManJianTopicFragment();
		TabsFragment.getInstance().replaceFragment(0,
				fragment, R.id.fragment_container);
	}

	private static boolean IsBaoYou(String typed_url) {
		return typed_url.toLowerCase().indexOf("shippinggoods.php") >= 0;
	}

	private static void OperateBaoYou(Context mContext) {
		BaoYouTopicFragment fragment = new BaoYouTopicFragment();
		TabsFragment.getInstance().replaceFragment(0,
				fragment, R.id.fragment_container);
	}

	private static boolean IsXSTM(String typed_url) {
		return typed_url.toLowerCase().indexOf("snatch.php") >= 0;
	}

	private static void OperateXSTM(Context mContext) {
		XSTMTopicFragment fragment = new XSTMTopicFragment();
		TabsFragment.getInstance().replaceFragment(0,
				fragment, R.id.fragment_container);
	}

	private static boolean IsDJJDetail(String typed_url) {
		return typed_url.toLowerCase().indexOf("djj.php") >= 0 || typed_url.toLowerCase().indexOf("djj.htm") >= 0;
	}

	private static void OperateDJJ(Context mContext) {
		RedPaperTopicFragment fragment = new RedPaperTopicFragment();
		TabsFragment.getInstance().replaceFragment(0,
				fragment, R.id.fragment_container);
	}

	/**
	 * Only well-formedness is checked, so nothing is fetched. Null, a missing scheme or an unknown
	 * protocol makes the constructor throw, which yields false.
	 */
	public static boolean IsWebSite(String typed_url) {
		boolean is_web_site = false;
		try {
			new URL(typed_url);
			is_web_site = true;
		} catch (Exception e) {
		}
		return is_web_site;
	}

	public static void OperateWebSite(String typed_url) {
	}

	/**
	 * Long.parseLong accepts an optional leading sign, so "-12" counts. Null, empty text,
	 * non-digits, and values beyond the long range (more than 19 digits) throw and yield false.
	 */
	public static boolean IsBarCode(String resultString) {
		boolean is_bar_code = false;
		try {
			Long.parseLong(resultString);
			is_bar_code = true;
		} catch (Exception e) {

		}
		return is_bar_code;
	}

	public static boolean IsQRCode(String resultString) {
		// Requires exactly 32 characters. The null check must come first, because equals and
		// length would throw on null.
		if (resultString == null || resultString.equals("")
				|| resultString.length() != 32) {
			return false;
		}
		for (int i = 0; i < resultString.length(); i++) {
			char ch = resultString.charAt(i);
			// Only ASCII digits and letters pass. Any other character, including a non-ASCII
			// letter, rejects the whole string at once.
			if ((ch >= '0' && ch <= '9')
					|| (ch >= 'a' && ch <= 'z')
					|| (ch >= 'A' && ch <= 'Z')) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
}
