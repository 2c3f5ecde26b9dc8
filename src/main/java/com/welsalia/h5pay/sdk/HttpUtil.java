package com.welsalia.h5pay.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP for the SDK: a form POST that returns the answer body as text. Blocks: call it off
 * the main thread.
 */
public class HttpUtil
{
	/**
	 * POSTs params as application/x-www-form-urlencoded (UTF-8) and returns the body; a status
	 * other than 2xx throws.
	 */
	public static String postRequest(String url, Map<String, String> params) throws Exception
	{
		StringBuilder body = new StringBuilder();
		// Null params send an empty body.
		if (params != null)
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				if (body.length() > 0)
				{
					body.append('&');
				}
				// A null value is sent as an empty one (key=) instead of failing.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		byte[] data = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// The length comes from the encoded bytes; writing any other count fails.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try
			{
				out.write(data);
			} finally
			{
				out.close();
			}
			// Checking the status before reading turns a non-2xx answer into an exception naming
			// the code.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
			{
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try
			{
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; )
				{
					result.write(buffer, 0, n);
				}
				// Bytes are gathered before decoding, so a UTF-8 character split across reads
				// stays whole.
				return result.toString("UTF-8");
			} finally
			{
				in.close();
			}
		} finally
		{
			conn.disconnect();
		}
	}
}
