/*
 * Constructing it is the whole job: the constructor hands the context to the shared OSS service.
 */
package com.meltarix.android.yabest;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSServiceProvider;

/**
 * 文件上传辅助类：把应用上下文交给OSS服务，之后页面才能取bucket上传、下载文件
 */
public class OSSUploadTools {

	public OSSUploadTools(Context context) {
		OSSServiceProvider.getService().setApplicationContext(context);
	}
}
