/*
 * Streams an XML document through the pull parser that the superclass opens, and collects one
 * Comment for each item element. parse drives the event loop. handleStartTag fills the comment in
 * progress and handleEndTag appends it to the list, so the shared current field links the two
 * handlers. Callers read the results through getComments after parse returns.
 */
package com.gi.realbetisbalompie.data.feed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads comment items into Comment objects: comment type goes to name, minute to city and text to
 * country.
 */
public class CommentFeed extends RemoteXmlSource {

	/**
	 * Holds the comment being built. It is replaced at each item start tag and stays null until
	 * the first one, so a field tag before any item throws NullPointerException, which parse's
	 * catch then handles.
	 */
	private com.gi.realbetisbalompie.data.Comment current;
	private List<com.gi.realbetisbalompie.data.Comment> comments;

	public CommentFeed(String url) {
		super(url);
		comments = new ArrayList<com.gi.realbetisbalompie.data.Comment>();
	}

	public Object parse() throws Exception{

		XmlPullParser parser = openParser();

		try{

			int eventType;
			eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType){
					case XmlPullParser.START_TAG:
						handleStartTag(parser);
						break;
					case XmlPullParser.END_TAG:
						handleEndTag(parser);
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		}catch(Exception ex){

			// comments is created in the constructor, so this rethrows only when no item has been
			// completed yet. Otherwise the partial list is kept and the error is only logged.
			if(this.comments==null || this.comments.size()<=0){
				throw ex;
			}else{
				ex.printStackTrace();
			}
		}

		// The result is always null; the parsed comments are read through getComments.
		return null;
	}

	private void handleStartTag(XmlPullParser parser)throws XmlPullParserException, IOException {

		String fieldName = parser.getName();
		if (fieldName.equalsIgnoreCase("item")){
			this.current = new com.gi.realbetisbalompie.data.Comment();
		}else if(fieldName.equalsIgnoreCase("comment_typeFK")){
			// nextText leaves the parser on the field's end tag, and the loop's next call steps
			// past it, so field end tags never reach handleEndTag.
			this.current.setType(parser.nextText()); 
		}else if(fieldName.equalsIgnoreCase("minute")){
			this.current.setMinute(parser.nextText()); 
		}else if(fieldName.equalsIgnoreCase("text")){
			this.current.setText(parser.nextText()); 
		}
	}

	private void handleEndTag(XmlPullParser parser){
		String fieldName = parser.getName();
		if (fieldName.equalsIgnoreCase("item")){
			if(this.current!=null)
				this.comments.add(current);
		}
	}

	public List<com.gi.realbetisbalompie.data.Comment> getComments() {
		return comments;
	}
}
