/*
 * Serves as the base for XML feeds: it holds either a URL or an inline XML string and gives
 * subclasses a pull parser over it through openParser. For a URL, isGzipped first probes the
 * response's Content-Encoding on one connection. openGzipReader or openStream then opens a second
 * connection for the actual body. Inline text is parsed directly, with no network access.
 */
package com.gi.realbetisbalompie.data.feed;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class RemoteXmlSource {

	private URL url;
	private boolean inline = false;
	private String text;

	// When inline is true, text holds the XML document itself instead of its URL.
	protected RemoteXmlSource(String text, boolean inline){
		// A malformed URL is only logged and leaves url null; with inline true, the text is never
		// parsed as a URL.
		if(inline==false)	{
			try {url=new URL(text);} catch(Exception ex){ex.printStackTrace();}
		}else {
			this.inline = inline;
			this.text = text;	
		}
	}

	protected RemoteXmlSource(String url){
		try {this.url=new URL(url);} catch(Exception ex){ex.printStackTrace();}
	}

	/**
	 * Any setInput failure is logged and rethrown, so subclasses see the exception.
	 */
	protected XmlPullParser openParser() throws Exception{

		XmlPullParser parser = Xml.newPullParser();
		try {
			if(this.inline==true){
				parser.setInput(new StringReader(this.text));
			}else{
				if(this.isGzipped()){
					parser.setInput(this.openGzipReader());
				}else{
					parser.setInput(this.openStream(), "UTF-8");
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}

		return parser;
	}

	/**
	 * Returns false on any failure, including a response without Content-Encoding, where
	 * getContentEncoding returns null and the contains call throws inside the swallowed catch.
	 */
	protected boolean isGzipped() throws Exception {
		boolean gzipped = false;
		try {
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(4500);
			// The probe's body is closed unread; its headers stay readable.
			conn.getInputStream().close();
			gzipped = conn.getContentEncoding().contains("gzip");  
		} catch (Exception e) {}
		return gzipped;
	}

	/**
	 * Logs any failure and returns null.
	 */
	protected InputStream openStream(){
		InputStream inputStream = null ;

		try {
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(4500);
			conn.getContentEncoding();
			inputStream = conn.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	/**
	 * Decodes with the platform default charset, unlike openStream's UTF-8, and returns null on
	 * any failure without logging it.
	 */
	protected BufferedReader openGzipReader(){
		BufferedReader reader = null ;

		try {
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(4500);
			GZIPInputStream inputStream = new GZIPInputStream(conn.getInputStream());
			reader = new BufferedReader(new InputStreamReader(inputStream));
		} catch (Exception e) {}

		return reader;
	}
}
