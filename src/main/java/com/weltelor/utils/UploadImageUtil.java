package com.weltelor.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传：以 multipart/form-data 把文件放在 "file" 字段里 POST 到 RequestURL，返回服务器应答内容。
 */
public class UploadImageUtil {

	private static final String BOUNDARY = "----WeltelorFormBoundary";

	public static String uploadFile(File file, String RequestURL) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(RequestURL).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		out.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
		out.close();
		InputStream response = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		while ((len = response.read(buffer)) != -1) {
			result.write(buffer, 0, len);
		}
		response.close();
		conn.disconnect();
		return result.toString("utf-8");
	}
}
