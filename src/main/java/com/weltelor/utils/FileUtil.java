package com.weltelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * SD卡文件工具类: the photo folder on external storage, saving and shrinking pictures, and
 * folder sizes for the cache setting.
 */
public class FileUtil {

	/** 图片目录, same folder as file:///sdcard/formats/ that the crop screen writes to. */
	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/** Longest side, in pixels, that lessenUriImage shrinks a picture to at most about. */
	private static final int LESSEN_SIZE = 800;

	/**
	 * Saves the bitmap as SDPATH + name + ".jpg" and returns the file (for upload); null without a
	 * bitmap (a cancelled pick).
	 */
	public static File saveMyBitmap(String name, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return null;
		}
		// Makes sure SDPATH itself exists before the file is written into it.
		createSDDir("");
		// A second save under the same name overwrites the earlier file.
		File file = new File(SDPATH + name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			// The stream is closed even when compress throws.
			out.close();
		}
		return file;
	}

	/**
	 * Same as saveMyBitmap, but returns the saved file's path.
	 */
	public static String saveBitmapToPath(String name, Bitmap bitmap) throws IOException {
		File file = saveMyBitmap(name, bitmap);
		return file == null ? null : file.getPath();
	}

	/**
	 * Decodes the picture at path scaled down by a power of two, so its longest side is about
	 * LESSEN_SIZE; null when the file is not a picture.
	 */
	public static Bitmap lessenUriImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: 3264x2448 gives sampleSize 2 (3264/2 = 1632), then 4 (3264/4 = 816), then stops
		// at 3264/8 = 408, giving 816x612. A non-picture reports -1 bounds, so sampleSize stays 1
		// and decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= LESSEN_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/**
	 * Creates SDPATH + dirName with its parents.
	 */
	public static void createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		// isDirectory is checked first, so a folder that already exists is not an error.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("无法创建目录: " + dir);
		}
	}

	/**
	 * Total size in bytes of the files under the folder (0 for a missing folder).
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				// listFiles is null for a missing path or a plain file, which counts as 0.
				size += child.isDirectory() ? getFolderSize(child) : child.length();
			}
		}
		return size;
	}

	/**
	 * Formats a byte count for display, e.g. 1536 gives "1.50KB".
	 */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		// Stops at GB, so larger sizes stay in GB; for example, 2 TB shows as "2048.00GB".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(size) + units[unit];
	}
}
