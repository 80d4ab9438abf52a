package com.weltelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置: the display options passed to ImageLoader.displayImage, and local picture loading.
 */
public class ImageManager {

	/** Images are kept in the memory and disc caches set up in the application. */
	public static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Loads the picture saved at the local path; null when there is none.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		// Decodes at full size with no sampling, unlike FileUtil.lessenUriImage.
		return BitmapFactory.decodeFile(path);
	}
}
