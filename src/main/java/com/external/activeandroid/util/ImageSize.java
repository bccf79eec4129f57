/*
 * A mutable holder for an image's width and height, both starting at zero.
 */
package com.external.activeandroid.util;

/**
 * [图片的大小]
 * 
 */
public class ImageSize {
	public int imageWidth = 0;
	public int imageHeight = 0;

	public ImageSize(){
		super();
		imageWidth = 0;
		imageHeight = 0;
	}
}
