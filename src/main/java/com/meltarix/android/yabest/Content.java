/*
 * An immutable pair read by AnalysisJSON: the row's text or image address, and whether it is an
 * image.
 */
package com.meltarix.android.yabest;

/**
 * 新闻内容的一行：一段文字，或一张图片（details 是图片地址）
 */
public class Content {

	private String details;
	private boolean img;

	public Content(String details, boolean img) {
		this.details = details;
		this.img = img;
	}

	public String getDetails() {
		return details;
	}

	public boolean isImg() {
		return img;
	}
}
