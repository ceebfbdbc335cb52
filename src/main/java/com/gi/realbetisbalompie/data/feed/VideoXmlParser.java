/*
 * Reads XML made of gol3D elements through the pull parser from openParser and collects one Video
 * per element. parse passes start tags to readStartTag, which opens a Video and fills its fields
 * from child tags. It passes end tags to readEndTag, which appends the Video when its gol3D
 * closes. parse returns null, so callers read the list through getVideos afterwards.
 */
package com.gi.realbetisbalompie.data.feed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.gi.realbetisbalompie.data.Video;

public class VideoXmlParser extends RemoteXmlSource {

	/**
	 * Built once in the constructor, so repeated parse calls add to the same list.
	 */
	private List<Video> videos;
	private Video current;

	public VideoXmlParser(String url) {
		super(url);

		videos = new ArrayList<Video>();
	}

	/**
	 * Parse the goal video data
	 * 
	 * @throws Exception
	 */
	public Object parse() throws Exception {

		XmlPullParser parser = openParser();
		try {
			// returns XmlPullParser.START_DOCUMENT if parser before first event
			int eventType = parser.getEventType();

			// signal EOF
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Pick up all tag values
					readStartTag(parser);
					break;
				case XmlPullParser.END_TAG:
					readEndTag(parser);
					break;
				}

				// parser.next() jumps the reader to the next event and return
				// the type
				eventType = parser.next();
			}
		} catch (Exception ex) {
			// Errors after at least one finished video are only printed, so partial results
			// survive; with none, the exception is rethrown.
			if (videos != null && videos.size() > 0) {
				ex.printStackTrace();
			} else {
				throw ex;
			}
		}

		return null;
	}

	/**
	 * Read start tag values
	 * 
	 * @param parser
	 * @throws org.xmlpull.v1.XmlPullParserException
	 * @throws IOException
	 */
	private void readStartTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		String tagName = parser.getName();

		if (tagName.equalsIgnoreCase("gol3D")) {
			current = new Video();
		} else if (current != null && tagName.equalsIgnoreCase("fecha")) {
			// Each field is filled only while its getter returns an empty string, so inside one
			// gol3D the first occurrence of a tag wins and later repeats are not read.
			if (current.getDate() != null
					&& current.getDate().length() == 0) {
				String tagValue = parser.nextText();
				current.setDate(tagValue);
			}
		} else if (current != null && tagName.equalsIgnoreCase("partido")) {
			// A skipped tag is not consumed with nextText, so its text and end events pass through
			// the main loop, where they are ignored.
			if (current.getMatch() != null
					&& current.getMatch().length() == 0) {
				String tagValue = parser.nextText();
				current.setMatch(tagValue);
			}
		} else if (current != null && tagName.equalsIgnoreCase("minuto")) {
			if (current.getMinute() != null
					&& current.getMinute().length() == 0) {
				String tagValue = parser.nextText();
				current.setMinute(tagValue);
			}
		} else if (current != null && tagName.equalsIgnoreCase("urlVideo")) {
			if (current.getVideoUrl() != null
					&& current.getVideoUrl().length() == 0) {
				String tagValue = parser.nextText();
				current.setVideoUrl(tagValue);
			}
		} else if (current != null && tagName.equalsIgnoreCase("urlThumbnail")) {
			if (current.getThumbnailUrl() != null
					&& current.getThumbnailUrl().length() == 0) {
				String tagValue = parser.nextText();
				current.setThumbnailUrl(tagValue);
			}
		} else if (current != null && tagName.equalsIgnoreCase("goleadorShort")) {
			if (current.getShortScorer() != null
					&& current.getShortScorer().length() == 0) {
				String tagValue = parser.nextText();
				current.setShortScorer(tagValue);
			}
		} else if (current != null && tagName.equalsIgnoreCase("goleador")) {
			// Also gated on the short scorer: once goleadorShort has filled it, goleador is skipped.
			if (current.getShortScorer() != null
					&& current.getShortScorer().length() == 0) {
				String tagValue = parser.nextText();
				current.setScorer(tagValue);
			}
		} else if (current != null && tagName.equalsIgnoreCase("resultado")) {
			if (current.getResult() != null && current.getResult().length() == 0) {
				String tagValue = parser.nextText();
				current.setResult(tagValue);
			}
		}
	}

	/**
	 * Read tag close values
	 * 
	 * @param parser
	 */
	private void readEndTag(XmlPullParser parser) {

		String tagName = parser.getName();

		// A gol3D that closes with no open Video is ignored; otherwise the Video is stored even if
		// some child tags were absent.
		if (current != null && tagName.equalsIgnoreCase("gol3D")) {
			videos.add(current);
			current = null;
		}
	}

	public List<Video> getVideos() {
		return videos;
	}
}
