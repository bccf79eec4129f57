package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

/**
 * Stand-in for the Aliyun OSS Android SDK's OSSService. Here the storage is this machine: a
 * bucket is the folder oss/<bucket name> under the files folder of the application context the
 * app set, and an object is the file at its key inside that folder.
 */
public class OSSService {

	private volatile File root;

	OSSService() {
	}

	/** Must be set before any bucket is used, as with the real SDK. */
	public void setApplicationContext(Context context) {
		root = new File(context.getApplicationContext().getFilesDir(), "oss");
	}

	public OSSBucket getOssBucket(String bucketName) {
		if (root == null) {
			throw new IllegalStateException("OSSService: setApplicationContext was not called");
		}
		return new OSSBucket(new File(root, bucketName));
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(bucket, objectKey);
	}
}
