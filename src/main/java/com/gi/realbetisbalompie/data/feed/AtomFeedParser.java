/*
 * Reads an Atom XML feed through the pull parser that openParser returns, and turns each entry
 * element into a video NewsItem stored in entries. parse walks the events and passes start tags to
 * readStartTag, which creates the item on entry and fills it from child tags. It passes end tags
 * to readEndTag, which stores the item when its entry closes. parse itself returns null, so
 * callers read the results through getEntries afterwards.
 */
package com.gi.realbetisbalompie.data.feed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.gi.realbetisbalompie.data.NewsItem;

public class AtomFeedParser extends RemoteXmlSource {

	/**
	 * Created once in the constructor and never cleared, so a second parse call appends to the
	 * same list.
	 */
	private List<NewsItem> entries;
	/**
	 * Item being built; it is null outside an entry element, so child tags before the first entry
	 * or after the last one are ignored.
	 */
	private NewsItem currentEntry;

	public AtomFeedParser(String url) {
		super(url);

		entries = new ArrayList<NewsItem>();
	}

	/**
	 * Parse the Atom video feed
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
			// A failure after at least one complete entry keeps what was gathered and only prints
			// the trace; a failure with no entries reaches the caller.
			if (entries != null && entries.size() > 0) {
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
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void readStartTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		boolean fetchLink = false;
		boolean fetchUrl = false;

		String tagName = parser.getName();
		if (tagName.equalsIgnoreCase("entry")) {
			currentEntry = new NewsItem(NewsItem.MediaType.Video);

		} else if (currentEntry != null && tagName.equalsIgnoreCase("published")) {

			// nextText leaves the parser on the matching end tag, so the following next() moves
			// past it and readEndTag never sees it.
			String value = parser.nextText();
			currentEntry.setDateText(value);

		} else if (currentEntry != null && tagName.equalsIgnoreCase("title")) {

			String value = parser.nextText();
			currentEntry.setTitle(value);

		} else if (currentEntry != null && tagName.equalsIgnoreCase("content")) {

			String value = parser.nextText();
			currentEntry.setContent(value);

		} else if (currentEntry != null && tagName.equalsIgnoreCase("link")) {

			int cntAttributes = parser.getAttributeCount();

			// The rel flag and href are gathered over all attributes before use, so their order in
			// the tag does not matter; a link without rel=alternate sets nothing.
			String url = "";
			for (int i = 0; i < cntAttributes; i++) {

				String attributeName = parser.getAttributeName(i);
				String attributeValue = parser.getAttributeValue(i);

				if (attributeName != null && attributeValue != null) {
					if (attributeName.equalsIgnoreCase("rel")
							&& attributeValue.equalsIgnoreCase("alternate")) {
						fetchLink = true;
					} else if (attributeName
							.equalsIgnoreCase("href")) {
						url = attributeValue;
					}
				}
			}

			if (fetchLink) {
				currentEntry.setVideoUrl(url);
			}
			
		} else if (currentEntry != null && tagName.equalsIgnoreCase("thumbnail")) {
			
			int cntAttributes = parser.getAttributeCount();

			String url = "";
			for (int i = 0; i < cntAttributes; i++) {

				String attributeName = parser.getAttributeName(i);
				String attributeValue = parser.getAttributeValue(i);

				if (attributeName != null && attributeValue != null) {
					// Only the thumbnail whose height attribute is exactly 90 is kept; thumbnails
					// of any other height are read and dropped.
					if (attributeName.equalsIgnoreCase("height")
							&& attributeValue.equalsIgnoreCase("90")) {
						fetchUrl = true;
					} else if (attributeName
							.equalsIgnoreCase("url")) {
						url = attributeValue;
					}
				}
			}

			if (fetchUrl) {
				currentEntry.setThumbnail(url);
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

		if (currentEntry != null && tagName.equalsIgnoreCase("entry")) {
			entries.add(currentEntry);
			currentEntry = null;
		}
	}

	public List<NewsItem> getEntries() {
		return entries;
	}
}
