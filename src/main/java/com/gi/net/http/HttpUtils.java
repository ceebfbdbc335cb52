/*
 * Sends HTTP POST and GET requests through HttpExecutor and returns the response entity, or null
 * when any step throws. post delegates to postWithHeaders with no headers. The POST body is sent
 * as a string entity, and each supplied header is set before the request is logged and executed.
 */
package com.gi.net.http;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.gi.androidutilities.debug.log.DebugLog;

public class HttpUtils {
	
	private static final String logTag = HttpUtils.class.getSimpleName();
	
	public static HttpEntity post( Context ctx, String url, String request ) {
		return postWithHeaders(ctx, url, null, request);
	}
	
	public static HttpEntity postWithHeaders( Context ctx, String url, List<BasicNameValuePair> headers, String request ) {
		HttpEntity res = null;
		
		try {
			HttpExecutor executor = new HttpExecutor(ctx);
			HttpPost post = new HttpPost( url );
			StringEntity reqEntity = new StringEntity( request );
			
			post.setEntity( reqEntity );
			
			if (headers != null && headers.size() > 0) {
				for (BasicNameValuePair header : headers) {
					// setHeader replaces an earlier header of the same name, so for a duplicate
					// name in the list only the last value is sent.
					post.setHeader(header.getName(), header.getValue());
				}
			}
			
			// PRINT URL AND POST DATA
			DebugLog.log("POST REQUEST: ", "URL: " + post.getURI().toString() );
			// StringEntity is repeatable, so reading it into the log does not use up the body that
			// is sent below.
			DebugLog.log("POST REQUEST: ", "DATA: " + EntityUtils.toString(post.getEntity()) );
			
			res =  executor.execute( post ).getEntity();
			
			return res;
		} catch (Exception e) {
			// Any exception is printed and swallowed, such as an encoding or network failure, so
			// the caller receives null instead.
			e.printStackTrace();
		}
		
		return res;
	}
	
	public static HttpEntity get( Context ctx, String url ) {
		HttpEntity res = null;
		
		try {
			HttpExecutor executor = new HttpExecutor(ctx);
			HttpGet get = new HttpGet( url );
			
			res =  executor.execute( get ).getEntity();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		
		return res;
	}
}
