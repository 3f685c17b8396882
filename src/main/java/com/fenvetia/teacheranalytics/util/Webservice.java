package com.fenvetia.teacheranalytics.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
 * Thread that GETs one web service URL, or POSTs a form to it where values such as passwords must
 * stay out of the URL. After join(), output holds the reply body, or null when the request failed
 * or the reply was not 2xx. The servlet threads POST through request() too.
 */
public class Webservice extends Thread {

	public String output;
	private final String url;
	private final String form;

	public Webservice(String url) {
		this(url, null);
	}

	public Webservice(String url, String form) {
		this.url = url;
		this.form = form;
	}

	@Override
	public void run() {
		output = request(url, form);
	}

	/*
	 * GET when form is null, otherwise POST of form as application/x-www-form-urlencoded.
	 * Returns the reply body read as UTF-8, or null.
	 */
	static String request(String url, String form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			int code = connection.getResponseCode();
			if (code < 200 || code > 299)
				return null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/*
	 * Form body from name, value pairs: form("orgId", 1, "title", null) gives
	 * "orgId=1&title=". A null value is sent as an empty string.
	 */
	static String form(Object... namesAndValues) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < namesAndValues.length; i += 2) {
				if (i > 0)
					body.append('&');
				Object value = namesAndValues[i + 1];
				body.append(URLEncoder.encode(String.valueOf(namesAndValues[i]), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
			return body.toString();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
