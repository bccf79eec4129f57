package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * Stand-in for the Aliyun OSS Android SDK's GetFileCallback: the outcome of a download to a file,
 * called on the download's own thread.
 */
public interface GetFileCallback {

	void onSuccess(String objectKey, String filePath);

	/** byteCount of totalSize bytes are written so far. */
	void onProgress(String objectKey, int byteCount, int totalSize);

	void onFailure(String objectKey, OSSException ossException);
}
