/*
 * Two shared Universal Image Loader option sets, built once when the class loads; every call
 * returns the same object.
 */
package com.telnozo.sdk.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image-loader display options, built once: cached in memory and on disk.
 */
public class Options {
	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel.
	 */
	private static final DisplayImageOptions AD = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Keeps the loader's default bitmap format.
	 */
	private static final DisplayImageOptions HEAD = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	/** For full-screen ad images (16-bit colour, half the memory). */
	public static DisplayImageOptions getADOptions() {
		return AD;
	}

	/** For icons and header images. */
	public static DisplayImageOptions getHeadOptions() {
		return HEAD;
	}
}
