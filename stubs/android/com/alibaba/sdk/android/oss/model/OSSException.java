package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS Android SDK's OSSException: why a transfer failed.
 */
public class OSSException extends Exception {

	private static final long serialVersionUID = 1L;

	public OSSException(String message, Throwable cause) {
		super(message, cause);
	}
}
