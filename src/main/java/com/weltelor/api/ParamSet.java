/*
 * Turns request objects into form-encoded bodies by reflection: every non-static field of a Param
 * subclass becomes key=value. Values are converted with String.valueOf and URL-encoded as UTF-8.
 * Subclasses such as QueryParam only declare fields and set them.
 */
package com.weltelor.api;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * 请求参数基类：子类的字段名即请求参数名。
 */
public interface ParamSet {

	/**
	 * toString() 生成 POST 内容 key=value&key=value（值按 utf-8 编码，值为 null 的字段不发送）。
	 */
	public static class Param {

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// Walks from the runtime class up to Param, so fields inherited from intermediate
			// subclasses are included; subclass fields come first.
			for (Class<?> c = getClass(); c != Param.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					// Static constants and synthetic fields, such as an inner class's reference to
					// its outer object, are not request parameters.
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
						continue;
					}
					try {
						field.setAccessible(true);
						// Null values are skipped, so a field left null is absent from the body
						// rather than sent empty.
						Object value = field.get(this);
						if (value != null) {
							sb.append(field.getName()).append("=")
									.append(URLEncoder.encode(String.valueOf(value), "utf-8"))
									.append("&");
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (sb.length() > 0) {
				// Removes the trailing "&"; with no non-null fields the result is the empty
				// string.
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
	}

	/**
	 * 分页参数
	 */
	public static class QueryParam extends Param {
		/**
		 * QueryParam("1", "10") gives current=1&pageSize=10; field order follows
		 * getDeclaredFields, which Java does not guarantee.
		 */
		private String current;
		private String pageSize;

		public QueryParam(String current, String pageSize) {
			this.current = current;
			this.pageSize = pageSize;
		}
	}
}
