package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the camera of zxing's Barcode Scanner (the device camera; its Android code is not
 * served by any registry). There is no camera here: what it sees is the newest picture in the
 * app's files folder "camera" (a PNG or JPEG put there), and each preview frame is that picture.
 */
public class CameraManager {

	private final File folder;
	private boolean open = false;

	public CameraManager(Context context) {
		folder = new File(context.getFilesDir(), "camera");
	}

	public void openDriver() {
		folder.mkdirs();
		open = true;
	}

	public void closeDriver() {
		open = false;
	}

	/**
	 * Posts the next frame to handler as message (a Bitmap in obj, null while there is nothing in
	 * front of the camera). Nothing is posted once the camera is closed.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (!open) {
			return;
		}
		File newest = null;
		File[] pictures = folder.listFiles();
		if (pictures != null) {
			for (File picture : pictures) {
				if (newest == null || picture.lastModified() > newest.lastModified()) {
					newest = picture;
				}
			}
		}
		Bitmap frame = null;
		if (newest != null) {
			try (FileInputStream in = new FileInputStream(newest)) {
				frame = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// unreadable: nothing seen this time
			}
		}
		handler.obtainMessage(message, frame).sendToTarget();
	}
}
