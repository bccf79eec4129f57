package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for afinal's FinalBitmap (afinal is served by no registry): loads a picture off the main
 * thread and shows it on a view. No caches.
 */
public class FinalBitmap {

	private static FinalBitmap instance;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new FinalBitmap(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Shows the picture at uri (an http(s) or file:// URL, or a file path) on imageView, as its image
	 * or else as its background. An empty uri or a picture that can't be read leaves the view as is.
	 */
	public void display(final View imageView, final String uri) {
		if (uri == null || uri.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (imageView instanceof ImageView) {
							((ImageView) imageView).setImageBitmap(bitmap);
						} else {
							imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		}, "finalbitmap-load").start();
	}

	private static Bitmap load(String uri) {
		try (InputStream in = uri.startsWith("http://") || uri.startsWith("https://") ? new URL(uri).openStream()
				: new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
