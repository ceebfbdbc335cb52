/*
 * Loads a plain-text table into Row objects, one for each non-blank line, splitting every line on
 * the given separator regex. The source is either a URL or an input stream. Both constructors
 * read, parse and close the source at once, so getRows returns a finished list. A URL response is
 * decompressed when its content encoding mentions gzip.
 */
package com.gi.net.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Load simple database coded in plain text
 */

public class TextRecordLoader {
	
	URL url;
	List<Row> rows;
	String separator;
	
	public TextRecordLoader(URL url, String separator) throws Exception {
		this.url = url;
		this.separator = separator;
		BufferedReader br = openReader();
		// Opening failures propagate out of the constructor, while read errors inside parseRows
		// are only printed.
		parseRows(br);
	}
	
	public TextRecordLoader(InputStream is, String separator) throws Exception {
		url = null;
		this.separator = separator;
		// No charset is given, so the platform default decodes the stream.
		BufferedReader br = new BufferedReader( new InputStreamReader(is));
		parseRows(br);
	}
	
	/**
	 * A failure to open the connection is printed and thrown on. The connect timeout is 4500 ms.
	 */
	private BufferedReader openReader() throws IOException {
		BufferedReader in = null;
		
		try {
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout( 4500 );
			// getContentEncoding connects if needed, so the timeout has to be set before this
			// call.
			if ( urlConnection.getContentEncoding()!=null && urlConnection.getContentEncoding().contains("gzip")) {
				GZIPInputStream gis = new GZIPInputStream ( urlConnection.getInputStream());
				in = new BufferedReader(new InputStreamReader(gis));
			} else {
				in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream()));
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		
		return in;
	}
	
	private void parseRows(BufferedReader in) {
		rows = new ArrayList<Row>();
		
		try {
			String iRow = "";
			while ((iRow = in.readLine()) != null) {
				iRow = iRow.trim();
				if (iRow.length()>0) {
					rows.add(new Row(iRow, separator));
				}
			}
		} catch (IOException e) {
			// A read error ends parsing and keeps the rows already read.
			e.printStackTrace();
		} finally {
			// The reader is closed in every case, which also closes the stream passed to the
			// second constructor.
			try { in.close(); } catch( IOException e2) { }
		}
	}
	
	public List<Row> getRows() {
		return rows;
	}
}
