/*
 * Builds the absolute paths of the app's cache files and reads one of them back as text. Every
 * path method follows the same recipe: the context's cache directory, a fixed subdirectory, the
 * package name, then a file name, some with an int id inserted. readCacheFile takes such a path
 * and returns the first line of that file, or null when the file is absent or reading fails. The
 * path methods only build strings; none of them creates a directory or a file.
 */
package com.external.activeandroid.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class CacheReaderHelper {
	/**
	 * 读取缓存文件
	 * 
	 * @param context
	 * @return
	 */
	public static String readCacheFile(Context context, String cacheFilePath) {
		// Stays null unless the file exists and its first line is read, so a caller must treat
		// null as no cached data.
		String cacheString = null;

		File cacheFile = new File(cacheFilePath);
		// A missing file skips all I/O, so a first run with no cache returns null without an
		// exception.
		if (cacheFile.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(cacheFile);
				// Bytes are decoded as UTF-8, so the file must have been written in UTF-8 for
				// non-ASCII text to come back intact.
				InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
				BufferedReader br = new BufferedReader(isr);
				// Only the first line is returned and anything after the first line break is
				// dropped, so cached data has to be stored on a single line; an empty file gives
				// null from readLine.
				cacheString = br.readLine();
				br.close();
				isr.close();
				fis.close();
			} catch (FileNotFoundException e) {
				// Each I/O failure is printed and swallowed, and the method returns whatever
				// cacheString holds then: null, unless readLine had already finished before the
				// failure.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return cacheString;
	}

	/**
	 * 获得主页焦点广告的缓存文件的路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getHomePlayerCacheFilePath(Context mContext) {
		// For package a.b the path ends in /a.b/homePlayer.dat under the fixed cache subdirectory,
		// so each package gets its own folder.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/homePlayer.dat");
		return path.toString();
	}

	/**
	 * 获得主页数据文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getHomeAllCacheFilePath(Context mContext) {
		// This uses the same recipe as the home player path, and only the trailing file name
		// differs, so the file names alone keep the caches apart.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/homeAll.dat");
		return path.toString();
	}

	/**
	 * 获得主页广告数据文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getHomeAdvertCacheFilePath(Context mContext) {
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/homeAdvert.dat");
		return path.toString();
	}

	/**
	 * 获得首页中间按钮缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getHomeMiddleButtonCacheFilePath(Context mContext) {
		// The name middleButton.dat lacks the home prefix that the other home caches use, so a
		// search for home files by name will not find it.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/middleButton.dat");
		return path.toString();
	}

	/**
	 * 获取首页的商品列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getHomeGoodsCacheFilePath(Context mContext) {
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/homeGoods.dat");
		return path.toString();
	}

	/**
	 * 获取品牌列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getBrandCacheFilePath(Context mContext) {
		// Brand.dat has no id, so there is a single brand list cache per package.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/Brand.dat");
		return path.toString();
	}

	/**
	 * 获取分类下商品列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getCategoryGoodsCacheFilePath(Context mContext,
			int categoryId) {
		// The id sits between Category_ and _Goods.dat, so category 12 maps to
		// Category_12_Goods.dat, and a negative id keeps its minus sign, as in
		// Category_-1_Goods.dat.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/Category_").append(categoryId)
				.append("_Goods.dat");
		return path.toString();
	}

	/**
	 * 获取主题下商品列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getTopicGoodsCacheFilePath(Context mContext,
			int topicId) {
		// Topic 7 gives Topic_7_Goods.dat, which cannot clash with the topic info file
		// TopicInfo_7.dat because the prefixes differ.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/Topic_").append(topicId)
				.append("_Goods.dat");
		return path.toString();
	}

	/**
	 * 获取满减免邮商品列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getManJianGoodsCacheFilePath(Context mContext) {
		// ManJian_Goods.dat and ManJian.dat sit side by side in the same folder, and only the
		// suffix separates the goods list from the list itself.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/ManJian_Goods.dat");
		return path.toString();
	}

	/**
	 * 获取品牌下商品列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getBrandGoodsCacheFilePath(Context mContext,
			int topicId) {
		// The topicId parameter here is appended after Brand_, so 5 gives Brand_5_Goods.dat; the
		// _Goods suffix keeps it apart from the brand info file Brand_5.dat and from the brand
		// list Brand.dat.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/Brand_").append(topicId)
				.append("_Goods.dat");
		return path.toString();
	}

	/**
	 * 获取红包下商品列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getBonusGoodsCacheFilePath(Context mContext,
			int bonusId) {
		// Bonus 3 gives Bonus_3_Goods.dat, which is distinct from the single list file Bonus.dat.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/Bonus_").append(bonusId)
				.append("_Goods.dat");
		return path.toString();
	}

	/**
	 * 获取满减免邮列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getManJianCacheFilePath(Context mContext) {
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/ManJian.dat");
		return path.toString();
	}

	/**
	 * 获取包邮列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getBaoYouCacheFilePath(Context mContext) {
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/BaoYou.dat");
		return path.toString();
	}

	/**
	 * 获取限时特卖列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getXSTMCacheFilePath(Context mContext) {
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/XSTM.dat");
		return path.toString();
	}

	/**
	 * 获取红包列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getBonusCacheFilePath(Context mContext) {
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/Bonus.dat");
		return path.toString();
	}

	/**
	 * 获取MPZG列表的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getMPZGCacheFilePath(Context mContext) {
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/MPZG.dat");
		return path.toString();
	}

	/**
	 * 获取底部TAB栏缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getBottomButtonCacheFilePath(Context mContext) {
		// Like middleButton.dat, bottomButton.dat carries no home prefix.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/bottomButton.dat");
		return path.toString();
	}

	/**
	 * 获取品牌详细信息缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getBrandInfoCacheFilePath(Context mContext,
			int brandId) {
		// This shares the Brand_ prefix with the brand goods files but ends in a plain .dat, so
		// brand 5 gives Brand_5.dat.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/Brand_").append(brandId)
				.append(".dat");
		return path.toString();
	}

	/**
	 * 获取分类详细信息的文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getCategoryInfoCacheFilePath(Context mContext,
			int categoryId) {
		// The CategoryInfo_ prefix keeps category details apart from the Category_<id>_Goods.dat
		// goods lists; for example, category 12 gives CategoryInfo_12.dat.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/CategoryInfo_")
				.append(categoryId).append(".dat");
		return path.toString();
	}

	/**
	 * 获取主题详细信息的缓存文件路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getTopicInfoCacheFilePath(Context mContext,
			int topicId) {
		// Topic 7 gives TopicInfo_7.dat.
		String pkName = mContext.getPackageName();
		String cacheDirPath = mContext.getCacheDir() + "/ECMobile/cache";
		StringBuilder path = new StringBuilder(cacheDirPath);
		path.append("/").append(pkName).append("/TopicInfo_").append(topicId)
				.append(".dat");
		return path.toString();
	}

}
