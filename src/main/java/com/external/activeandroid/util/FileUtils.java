package com.external.activeandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

/**
 * 文件工具：缓存文件的保存、图片的保存和尺寸
 */
public class FileUtils {
	/**
	 * 拍照图片的保存目录，以"/"结尾。saveBitmap writes name + ".jpg" here.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/ergouhaitao/";

	/**
	 * 保存缓存文件。Missing parent folders are created and an existing file is replaced. The text
	 * is written as UTF-8, the encoding CacheReaderHelper reads it back with.
	 */
	public static void fileSave(String content, String filePath) {
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把图片以JPEG保存为 SDPATH + picName + ".jpg"，目录不存在时先建好
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(SDPATH, picName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取图片的宽高，只解码图片头。imagePath is an http(s) address or a file path. When the image
	 * can't be read, both sizes stay 0, which callers take as unknown.
	 */
	public static ImageSize getImageSize(String imagePath) {
		ImageSize imageSize = new ImageSize();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in;
			if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
				in = new URL(imagePath).openStream();
			} else {
				in = new FileInputStream(imagePath);
			}
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// A failed decode leaves -1 in both, so only real sizes are taken.
			if (options.outWidth > 0 && options.outHeight > 0) {
				imageSize.imageWidth = options.outWidth;
				imageSize.imageHeight = options.outHeight;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageSize;
	}
}
