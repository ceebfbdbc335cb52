/*
 * Downloads a JSON array of news objects in the constructor and turns each object into a NewsItem
 * of media type News. All failures are caught and logged, so the instance is always created.
 * getItems returns whatever was parsed before any failure.
 */
package com.gi.realbetisbalompie.data.feed;

import android.os.Build;

import com.gi.realbetisbalompie.data.NewsItem;
import com.gi.realbetisbalompie.network.ContentLoader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class NewsFeed{

	private Calendar calendar; 
	private List<NewsItem> items;

	public NewsFeed(String url){

		this.items = new ArrayList<NewsItem>();
		this.calendar = new GregorianCalendar();

		try{
			JSONArray list = null;

			if(Build.VERSION.SDK_INT>8){
				list = (JSONArray)ContentLoader.loadContent(url, false);
			}else {
				list = (JSONArray)ContentLoader.loadContent(url, true);
			}

			NewsItem item;
			// Each entry needs title, id, image, thumbnail, date and content. A missing key makes
			// toString throw and stops the loop, keeping the earlier items. A null or non-array
			// response leaves the list empty.
			for (int i = 0; i < list.size(); i++) {
				item = new NewsItem(NewsItem.MediaType.News);

				item.setTitle(((JSONObject)list.get(i)).get("title").toString());
				item.setId(((JSONObject)list.get(i)).get("id").toString());
				item.setImageUrl(((JSONObject)list.get(i)).get("image").toString());
				item.setNewsThumbnail(((JSONObject)list.get(i)).get("thumbnail").toString());
				item.setDateText(((JSONObject)list.get(i)).get("date").toString());
				item.setContent(((JSONObject)list.get(i)).get("content").toString());

				this.items.add(item);
			}

		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public List<NewsItem> getItems() {
		return items;
	}
}
