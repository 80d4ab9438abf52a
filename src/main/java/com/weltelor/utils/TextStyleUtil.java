package com.weltelor.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 改变字体的风格，不影响原有的字符串 ，
 */
public class TextStyleUtil {

	/**
	 * 把字符串设置为需要的颜色(全部)
	 * 
	 * @param text
	 *            需要设置颜色的字符串
	 * @param id
	 *            颜色资源id
	 * @param context
	 *            {@link Context}
	 * @return 需要的颜色字符串
	 */
	public static SpannableString getColorSpan(String text, int id,
			Context context) {
		// Returns a new SpannableString; the input text is not changed.
		SpannableString span = new SpannableString(text);
		ForegroundColorSpan fColorSpan = new ForegroundColorSpan(context
				.getResources().getColor(id));
		// The span covers the whole text. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either
		// edge won't take the color.
		span.setSpan(fColorSpan, 0, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 把字符串设置为需要的颜色(局部位置)
	 * 
	 * @param text
	 *            需要设置颜色的字符串
	 * @param id
	 *            颜色资源id
	 * @param context
	 *            {@link Context}
	 * @param start
	 *            开始位置（含此位置字符）
	 * @param end
	 *            结束位置（含$end-1$此位置字符）
	 * @return 需要的颜色字符串
	 */
	public static SpannableString getColorSpan(String text, int id,
			Context context, int start, int end) {
		SpannableString span = new SpannableString(text);
		ForegroundColorSpan fColorSpan = new ForegroundColorSpan(context
				.getResources().getColor(id));
		// start is inclusive and end is exclusive. Both must satisfy 0 <= start <= end <= text
		// length, or setSpan throws.
		span.setSpan(fColorSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 把字符串设置为需要的颜色(局部位置)
	 * 
	 * @param text
	 *            需要设置颜色的字符串
	 * @param id
	 *            颜色资源id
	 * @param context
	 *            {@link Context}
	 * @param start
	 *            开始位置（含此位置字符）
	 * @param end
	 *            结束位置（含$end-1$此位置字符）
	 * @return 需要的颜色字符串
	 */
	public static SpannableString getColorSpan(SpannableString text, int id,
			Context context, int start, int end) {
		// Copying a SpannableString keeps its existing spans, so colors and sizes stack. end is
		// exclusive.
		SpannableString span = new SpannableString(text);
		ForegroundColorSpan fColorSpan = new ForegroundColorSpan(context
				.getResources().getColor(id));
		span.setSpan(fColorSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 把字符串设置为需要的字的大小（全部）
	 * 
	 * @param text
	 *            需要设置字体大小的字符串
	 * @param size
	 *            需要设置字的大小
	 * @return 需要显示的字符串
	 */
	public static SpannableString getSizeSpan(String text, int size) {
		SpannableString span = new SpannableString(text);
		// size is in pixels, since the one-argument AbsoluteSizeSpan is not dip.
		span.setSpan(new AbsoluteSizeSpan(size), 0, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 把字符串设置为需要的字的大小和颜色（全部）
	 * 
	 * @param text
	 *            需要设置字体大小的字符串
	 * @param id
	 *            颜色资源id
	 * @param size
	 *            需要设置字的大小
	 * @return 需要显示的字符串
	 */
	public static SpannableString getSizeAndColorSpan(String text, int id,
			int size, Context context) {
		SpannableString span = new SpannableString(text);
		ForegroundColorSpan fColorSpan = new ForegroundColorSpan(context
				.getResources().getColor(id));
		// Color and size are both applied over the full text range.
		span.setSpan(fColorSpan, 0, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(size), 0, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
