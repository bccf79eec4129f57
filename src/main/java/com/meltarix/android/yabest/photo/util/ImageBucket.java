/*
 * Groups images by folder: a name, a stored count and ImageItem list.
 */
package com.meltarix.android.yabest.photo.util;

import java.util.List;

/**
 * 获取图片时的文件夹类
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
