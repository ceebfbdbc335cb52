package com.gi.net.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Runs one request with an HTTP client that follows the system proxy settings.
 */
public class HttpExecutor {

	private final Context context;

	public HttpExecutor(Context context) {
		this.context = context;
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		CloseableHttpClient client = HttpClients.createSystem();
		return client.execute(request);
	}
}
