package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Aliyun OSS Android SDK's OSSFile: one object of a bucket, the file at its key
 * in the bucket's folder. Uploads and downloads copy the file on a thread of their own, report
 * progress per block, and show the whole file at its place only once it is complete.
 */
public class OSSFile {

	private static final int BLOCK = 8 * 1024;

	private final OSSBucket bucket;
	private final String objectKey;
	private String uploadFilePath;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
		if (filePath == null || !new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath);
		}
		uploadFilePath = filePath;
	}

	public void ResumableUploadInBackground(final SaveCallback callback) {
		final File from = new File(uploadFilePath);
		start(new Runnable() {
			@Override
			public void run() {
				try {
					copy(from, object(), (done, total) -> callback.onProgress(objectKey, done, total));
					callback.onSuccess(objectKey);
				} catch (IOException e) {
					callback.onFailure(objectKey, new OSSException("upload of " + objectKey + " failed", e));
				}
			}
		});
	}

	public void ResumableDownloadToInBackground(final String filePath, final GetFileCallback callback) {
		start(new Runnable() {
			@Override
			public void run() {
				try {
					copy(object(), new File(filePath), (done, total) -> callback.onProgress(objectKey, done, total));
					callback.onSuccess(objectKey, filePath);
				} catch (IOException e) {
					callback.onFailure(objectKey, new OSSException("download of " + objectKey + " failed", e));
				}
			}
		});
	}

	/** Where the object can be read: its file, as a file:// URL (the real SDK gives an http URL). */
	public String getResourceURL() {
		return "file://" + object().getAbsolutePath();
	}

	private File object() {
		return new File(bucket.folder, objectKey);
	}

	private interface Progress {
		void report(int byteCount, int totalSize);
	}

	private static void start(Runnable transfer) {
		Thread thread = new Thread(transfer, "oss-transfer");
		thread.setDaemon(true);
		thread.start();
	}

	private static void copy(File from, File to, Progress progress) throws IOException {
		int total = (int) from.length();
		File parent = to.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		File part = new File(to.getPath() + ".part");
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(part)) {
			byte[] block = new byte[BLOCK];
			int done = 0;
			for (int n; (n = in.read(block)) > 0;) {
				out.write(block, 0, n);
				done += n;
				progress.report(done, total);
			}
		}
		if (!part.renameTo(to)) {
			part.delete();
			throw new IOException("cannot store " + to);
		}
	}
}
