package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * Stand-in for the Aliyun OSS Android SDK's SaveCallback: the outcome of an upload, called on the
 * upload's own thread.
 */
public interface SaveCallback {

	void onSuccess(String objectKey);

	/** byteCount of totalSize bytes are stored so far. */
	void onProgress(String objectKey, int byteCount, int totalSize);

	void onFailure(String objectKey, OSSException ossException);
}
