package com.alibaba.sdk.android.oss.storage;

import java.io.File;

/**
 * Stand-in for the Aliyun OSS Android SDK's OSSBucket: a bucket, kept in a folder on this machine.
 */
public class OSSBucket {

	final File folder;

	public OSSBucket(File folder) {
		this.folder = folder;
	}
}
