/*
 * Executes an Apache HttpClient request with a client built for the call. Its connection manager
 * registers only the "http" scheme, and its route planner follows the default ProxySelector.
 */
package com.gi.net.http;

import android.content.Context;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;

/**
 * Runs one plain HTTP request, following the system proxy settings.
 */
public class HttpExecutor {

	public HttpExecutor(Context context) {
	}

	/**
	 * Each call builds a new single-connection BasicHttpClientConnectionManager and a new client,
	 * then returns the response as the client gave it.
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		return HttpClientBuilder.create().setConnectionManager(connections).setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()))
				.build().execute(request);
	}
}
