/*
 * Sends GET or form POST requests to paths under Weltelor.BASE_URL, or hands uploads with a file
 * to UploadImageUtil. Every connection-based call reads the whole response as a UTF-8 string.
 * Failures surface as IOException to the caller.
 */
package com.weltelor.api;

import com.weltelor.utils.UploadImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：path 相对于 Weltelor.BASE_URL，返回服务器应答内容。
 */
public class RequestUtils {

	public static String get(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Weltelor.BASE_URL + path).openConnection();
		// Only the connect timeout is set, to 5 seconds; reading the response has no timeout here.
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	/**
	 * body 为 key=value&key=value
	 */
	public static String post(String path, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Weltelor.BASE_URL + path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// The body must be fully written and the stream closed before read() asks for the
		// response.
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("utf-8"));
		out.close();
		return read(conn);
	}

	/**
	 * 带图片提交：参数放在地址后，图片用 multipart/form-data 上传
	 */
	public static String post(String path, String body, File file) throws IOException {
		// The parameters go into the URL query after "?", so body must already be URL-encoded, as
		// Param.toString produces it.
		return UploadImageUtil.uploadFile(file, Weltelor.BASE_URL + path + "?" + body);
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// For HTTP error statuses, getInputStream throws IOException, so error response bodies
		// never reach the caller.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		// The whole response is buffered in memory in 1 KB chunks, then decoded as UTF-8.
		return out.toString("utf-8");
	}
}
