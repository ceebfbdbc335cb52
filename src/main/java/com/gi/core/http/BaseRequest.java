/*
 * Runs a GET on a fixed URL and passes its status and decoded body through two subclass hooks.
 * checkResponse may reject it with InvalidResponseException, and only if it does not does
 * handleResponse process the same Response. Both timeouts come from getters that subclasses can
 * override.
 */
package com.gi.core.http;

import com.gi.core.exceptions.InvalidResponseException;
import com.gi.core.exceptions.ResponseProcessingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * A GET request: execute fetches the URL, then hands the response to checkResponse and, when it
 * passes, to handleResponse.
 */
public abstract class BaseRequest {

	private final URL url;

	public BaseRequest(String url) throws MalformedURLException {
		this.url = new URL(url);
	}

	/**
	 * A status of 400 or above reads the error stream instead of the input stream. A gzip
	 * Content-Encoding wraps the stream, and a null stream gives an empty body. The connection is
	 * disconnected in finally, even when a hook throws.
	 */
	public void execute() throws IOException, InvalidResponseException, ResponseProcessingException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(getConnectTimeout());
		connection.setReadTimeout(getReadTimeout());
		try {
			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String encoding = connection.getContentEncoding();
			if (in != null && encoding != null && encoding.contains("gzip")) {
				in = new GZIPInputStream(in);
			}
			Response response = new Response(code, in == null ? "" : read(in));
			checkResponse(response);
			handleResponse(response);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns no bytes, closes it, then decodes
	 * all the bytes as UTF-8.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	protected abstract void checkResponse(Response output) throws InvalidResponseException;

	protected abstract void handleResponse(Response output) throws ResponseProcessingException;

	/**
	 * In milliseconds, so 10000 is 10 seconds, as passed to setConnectTimeout.
	 */
	public int getConnectTimeout() {
		return 10000;
	}

	public int getReadTimeout() {
		return 10000;
	}
}
