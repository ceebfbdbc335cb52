/*
 * Downloads a JSON body from one URL and maps it with Gson onto GalleryDataList, then returns that
 * list's images. fetchImages calls readBody, which pulls the whole response through openStream
 * into a string. Every failure along the way is logged and turns into an empty list.
 */
package com.gi.realbetisbalompie.data.feed;

import android.os.Build;
import android.util.Log;

import com.gi.realbetisbalompie.data.GalleryData;
import com.gi.realbetisbalompie.data.GalleryDataList;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class GalleryFeed {

	private String url;

	public GalleryFeed(String url) {
		this.url = url;
	}

	public List<GalleryData> fetchImages(){

		List<GalleryData> images = new ArrayList<GalleryData>();

		Gson gson = new Gson();

		GalleryDataList galeria;
		try {
			// An empty body makes Gson return null, and the toString on the next line then throws;
			// the generic catch turns that into the empty list as well.
			galeria = gson.fromJson(this.readBody(), GalleryDataList.class);
			Log.d("GSON", galeria.toString());
			images = galeria.getImages();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return images;
	}

	private String readBody() throws IOException{
		// Uses a 65536-char buffer. read returns -1 only at the end of the stream, so the loop
		// continues through zero-length reads and stops only at -1.
		char[] buffer = new char[0x10000];
		StringBuilder out = new StringBuilder();
		Reader in = null;

		// On SDK 8 and below the body is decoded as gzip here; on newer versions it is read as is.
		if(Build.VERSION.SDK_INT>8){
			in = new InputStreamReader(this.openStream(), "UTF-8");
		}else {
			in = new InputStreamReader(new GZIPInputStream(openStream()), "UTF-8");
		}

		try {
			int read;
			do {
				read = in.read(buffer, 0, buffer.length);
				if (read>0) {
					out.append(buffer, 0, read);
				}
			} while (read>=0);
		} finally {
			in.close();
		}
		return out.toString();
	}

	protected InputStream openStream(){
		InputStream inputStream = null ;

		try {
			URLConnection conn = new URL(this.url).openConnection();
			// Sets a 4.5 s connect timeout. On any failure null is returned, the reader
			// construction in readBody then throws NullPointerException, and fetchImages catches
			// it.
			conn.setConnectTimeout(4500);
			conn.getContentEncoding();
			inputStream = conn.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputStream;
	}
}
