/*
 * Loads the app's home JSON document once, in the constructor, and exposes its parts through
 * getters. load reads the video and goal blocks into small maps and the news array into a list of
 * maps. From the config object it reads URL strings, competition stage ids and round limits, plus
 * optional contact links, round lists and logo versions. Nothing is reloaded after construction,
 * and the calendar is created only after load returns without throwing.
 */
package com.gi.realbetisbalompie.data.feed;

import android.os.Build;

import com.gi.realbetisbalompie.data.Counter;
import com.gi.realbetisbalompie.network.ContentLoader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class HomeConfig {

	private String subscribersUrl;
	private String currentRoundUrl;
	private String matchesUrl;
	private String standingsUrl;
	private String matchCommentsUrl;
	private String newsUrl;
	private String teamsUrl;
	private String myTeamResultsUrl;
	private String imagesUrl;
	private String videosUrl;
	private String youtubeVideosUrl;
	private String facebookUrl;
	private String twitterUrl;
	private String teamDetailsUrl;
	private String teamShieldUrl;
	private String teamStadiumUrl;
	private String teamStandingsUrl;
	private String teamRosterUrl;
	private String goals3dUrl;
	private String goalCommentsUrl;
	private String galleryUrl;
	/**
	 * Stage ids and round limits may arrive as JSON numbers or numeric strings and are stored as
	 * Long; they stay null when no document was loaded.
	 */
	private Long adelanteMaxRounds;
	private Long bbvaMaxRounds;
	private Long bbvaStageId;
	private Long adelanteStageId;
	private Long matchDateWindow;
	private Long copaReyStageId;
	private Long championsStageId;
	private Long europaLeagueStageId;
	private Long copaReyMaxRounds;
	private Long championsMaxRounds;
	private Long europaLeagueMaxRounds;
	private String userTwitter;
	/**
	 * Created after load, so a load that throws leaves no instance at all.
	 */
	private Calendar calendar;
	/**
	 * These lists are optional: each is null when its key is absent or its value is not a JSON
	 * array.
	 */
	private List<String> copaReyRounds;
	private List<String> championsRounds;
	private List<String> europaLeagueRounds;
	private List<String> activeCompetitions;
	private ArrayList<HashMap<String, Object>> newsList;
	private HashMap<String, Object> videoData;
	/**
	 * Holds logo versions keyed by each Counter's key; null when the document has no logoToUpdate
	 * entry.
	 */
	private HashMap<String, Counter> logos;
	private HashMap<String, Object> goalData;
	private Long refreshSeconds;
	private String contactPhone;
	private String radioUrl;
	private String contactMail;
	private String twitterUserName;
	private String contactTourUrl;
	private String contactPhotoUrl;
	private String ticketsUrl;
	private String storeUrl;
	/**
	 * A primitive, so it reads 0 when TeamID is absent or no document was loaded.
	 */
	private long teamId;

	public HomeConfig(String url) throws Exception {
		// Throws whatever load throws, including NullPointerException or ClassCastException when a
		// required block is missing or has the wrong type.
		this.load(url);
		this.calendar = new GregorianCalendar();
	}

	@SuppressWarnings("unchecked")
	private void load(String url) throws Exception{

		// Created before the download, so getNewsList returns an empty list rather than null even
		// when no document arrives.
		this.newsList = new ArrayList<HashMap<String, Object>>();

		JSONObject dic = null;
		if(Build.VERSION.SDK_INT>8){
			dic = (JSONObject)ContentLoader.loadContent("http://assets.club.example/data/home-android-1.0.json", false);
		}else {
			dic = (JSONObject)ContentLoader.loadContent("http://assets.club.example/data/home-android-1.0.json", true);
		}

		// A null document leaves every field except newsList at its default, and the constructor
		// still succeeds.
		if(dic!=null){

			// The config, video, goal and news blocks are required: a missing one yields null
			// here, and its first use below throws NullPointerException out of the constructor.
			JSONObject config = (JSONObject)dic.get("config");
			JSONObject video = (JSONObject)dic.get("video");
			this.videoData = new HashMap<String, Object>();
			this.videoData.put("url", video.get("url"));
			this.videoData.put("thumbnail", video.get("thumbnail"));

			JSONObject goal = (JSONObject)dic.get("goal");
			this.goalData = new HashMap<String, Object>();
			this.goalData.put("url", goal.get("url"));
			this.goalData.put("thumbnail", goal.get("thumbnail"));

			// Each news entry becomes a map. A missing key just stores null, while a non-string
			// value makes the String cast throw ClassCastException.
			JSONArray news = (JSONArray)dic.get("news");

			for (int i = 0; i < news.size(); i++) {

				HashMap<String, Object> temp = new HashMap<String, Object>();

				JSONObject item = (JSONObject)news.get(i);

				temp.put("date", (String)item.get("date"));
				temp.put("title", (String)item.get("title"));
				temp.put("content", (String)item.get("content"));
				temp.put("thumbnail", (String)item.get("thumbnail"));
				temp.put("image", (String)item.get("image"));

				this.newsList.add(temp);
			}

			this.subscribersUrl = (String)config.get("URLAbonados");
			this.currentRoundUrl = (String)config.get("URLJornadaActual");
			this.matchesUrl = (String)config.get("URLPartidos");
			this.standingsUrl = (String)config.get("URLClasificacion");
			this.matchCommentsUrl = (String)config.get("URLComentariosPartido");
			this.newsUrl = (String)config.get("URLNoticias");
			this.teamsUrl = (String)config.get("URLEquiposStageFK");
			this.myTeamResultsUrl = (String)config.get("URLMiEquipoResultadoPartidos");
			this.imagesUrl = (String)config.get("URLImagenes");
			this.videosUrl = (String)config.get("URLVideos");
			this.youtubeVideosUrl = (String)config.get("URLVideosYoutube");
			this.facebookUrl = (String)config.get("URLFacebook");
			this.twitterUrl = (String)config.get("URLTwitter");
			this.teamDetailsUrl = (String)config.get("URLTeamDetails");
			this.teamShieldUrl = (String)config.get("URLTeamShield");
			this.teamStadiumUrl = (String)config.get("URLTeamStadium");
			this.teamStandingsUrl = (String)config.get("URLTeamStandings");
			this.teamRosterUrl = (String)config.get("URLTeamRoster");
			this.goals3dUrl = (String)config.get("URLGoles3D");
			this.goalCommentsUrl = (String)config.get("URLGolesComentarios");
			this.galleryUrl = (String)config.get("URLGallery");
			// Going through toString accepts either a JSON number or a numeric string: 38 and "38"
			// both give 38L. A missing key throws NullPointerException, and non-numeric text
			// throws NumberFormatException.
			this.adelanteMaxRounds = Long.valueOf(config.get("AdelanteMaxJornadas").toString());
			this.bbvaMaxRounds = Long.valueOf(config.get("BBVAMaxJornadas").toString());
			this.bbvaStageId = Long.valueOf(config.get("BBVAStageFK").toString());
			this.adelanteStageId = Long.valueOf(config.get("AdelanteStageFK").toString());
			this.matchDateWindow = Long.valueOf(config.get("PartidosMostrarFecha").toString());
			this.championsStageId = Long.valueOf(config.get("ChampionsStageFK").toString()); 
			this.championsMaxRounds = Long.valueOf(config.get("ChampionsMaxJornadas").toString()); 
			this.copaReyStageId = Long.valueOf(config.get("CopaReyStageFK").toString()); 
			this.copaReyMaxRounds = Long.valueOf(config.get("CopaReyMaxJornadas").toString()); 
			this.europaLeagueStageId = Long.valueOf(config.get("EuropaLeagueStageFK").toString()); 
			this.europaLeagueMaxRounds = Long.valueOf(config.get("EuropaLeagueMaxJornadas").toString()); 
			// UserTwitter is read here unconditionally and again below into twitterUserName, so
			// getUserTwitter and getTwitterUserName return the same value.
			this.userTwitter = (String)config.get("UserTwitter");

			// From here on every key is optional, and its field keeps its default (null, or 0 for
			// teamId) when the key is absent.
			if(config.containsKey("ActiveCompetitions")){
				this.activeCompetitions = this.toStringList(config.get("ActiveCompetitions"));
			}

			if(config.containsKey("CopaReyRounds")){
				this.copaReyRounds = this.toStringList(config.get("CopaReyRounds"));
			}

			if(config.containsKey("ChampionsRounds")){
				this.championsRounds = this.toStringList(config.get("ChampionsRounds"));
			}

			if(config.containsKey("EuropaLeagueRounds")){
				this.europaLeagueRounds = this.toStringList(config.get("EuropaLeagueRounds"));
			}

			// logoToUpdate is read from the top level of the document, not from inside config.
			if(dic.containsKey("logoToUpdate")){
				this.logos = this.parseLogos(((JSONArray)dic.get("logoToUpdate")));
			}

			if(config.containsKey("ContactPhone")){
				this.contactPhone = (String)config.get("ContactPhone");
			}
			if(config.containsKey("URLRadio")){
				this.radioUrl = (String)config.get("URLRadio");
			}
			if(config.containsKey("ContactMail")){
				this.contactMail = (String)config.get("ContactMail");
			}
			if(config.containsKey("UserTwitter")){
				this.twitterUserName = (String)config.get("UserTwitter");
			}
			if(config.containsKey("URLContactTour")){
				this.contactTourUrl = (String)config.get("URLContactTour");
			}
			if(config.containsKey("URLContactPhoto")){
				this.contactPhotoUrl = (String)config.get("URLContactPhoto");
			}
			if(config.containsKey("URLTickets")){
				this.ticketsUrl = (String)config.get("URLTickets");
			}
			if(config.containsKey("URLStore")){
				this.storeUrl = (String)config.get("URLStore");
			}
			if(config.containsKey("TeamID")){
				this.teamId = Long.valueOf(config.get("TeamID").toString());	
			}
		}
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Counter> parseLogos(JSONArray list){

		HashMap<String, Counter> logos = new HashMap<String, Counter>();

		// Every element must be a JSON object; otherwise the loop throws ClassCastException out of
		// load.
		for (JSONObject item : (Iterable<JSONObject>) list) {
			// An entry is kept only when it has both name and version. version must be a JSON
			// integer, which json-simple returns as Long, and a later entry with the same key
			// replaces an earlier one.
			if(item.containsKey("name")){

				Counter c = new Counter((String)item.get("name"));

				if(item.containsKey("version")){
					c.setCount((Long)item.get("version"));
					logos.put(c.getKey(), c);	
				}
			}
		}

		return logos;
	}

	/**
	 * Returns null when source is not a JSON array. Non-string elements are skipped one at a time,
	 * so ["A", 2, "B"] gives [A, B].
	 */
	private List<String> toStringList(Object source){

		List<String> rounds = null;

		try{
			JSONArray array = (JSONArray)source;
			rounds = new ArrayList<String>();
			for (Object round : array.toArray()) {
				try{
					rounds.add((String)round);
				}catch(Exception ex){}
			}
		}catch (Exception e) {
			rounds = null;
		}

		return rounds;
	}

	/**
	 * Converts seconds to milliseconds, e.g. 30 gives 30000, and returns 0 when no value is set.
	 */
	public Long getRefreshMillis(){
		Long millis = 0L;
		if(this.refreshSeconds!=null){
			millis = this.refreshSeconds * 1000L;
		}
		return millis;
	}

	public String getCurrentRoundUrl() {
		return currentRoundUrl;
	}

	public String getMatchesUrl() {
		return matchesUrl;
	}

	public String getStandingsUrl() {
		return standingsUrl;
	}

	public String getMatchCommentsUrl() {
		return matchCommentsUrl;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public String getVideosUrl() {
		return videosUrl;
	}

	public String getYoutubeVideosUrl() {
		return youtubeVideosUrl;
	}

	public String getTeamRosterUrl() {
		return teamRosterUrl;
	}

	public String getGoals3dUrl() {
		return goals3dUrl;
	}

	public String getGoalCommentsUrl() {
		return goalCommentsUrl;
	}

	public String getGalleryUrl() {
		return galleryUrl;
	}

	public Long getAdelanteMaxRounds() {
		return adelanteMaxRounds;
	}

	public Long getBbvaMaxRounds() {
		return bbvaMaxRounds;
	}

	public Long getBbvaStageId() {
		return bbvaStageId;
	}

	public Long getAdelanteStageId() {
		return adelanteStageId;
	}

	/**
	 * The value is stored in seconds and returned in milliseconds: 86400 gives 86400000. The
	 * unboxing throws NullPointerException if no document was loaded.
	 */
	public Long getMatchDateWindow() {
		return matchDateWindow * 1000L;
	}

	/**
	 * Holds the time of construction, not the time of each call.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	public Long getCopaReyStageId() {
		return copaReyStageId;
	}

	public Long getChampionsStageId() {
		return championsStageId;
	}

	public Long getEuropaLeagueStageId() {
		return europaLeagueStageId;
	}

	public String getUserTwitter() {
		return userTwitter;
	}

	public List<String> getCopaReyRounds() {
		return copaReyRounds;
	}

	public List<String> getChampionsRounds() {
		return championsRounds;
	}

	public List<String> getEuropaLeagueRounds() {
		return europaLeagueRounds;
	}

	public String getContactPhotoUrl() {
		return contactPhotoUrl;
	}

	public String getContactTourUrl() {
		return contactTourUrl;
	}

	public String getRadioUrl() {
		return radioUrl;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public String getTicketsUrl() {
		return ticketsUrl;
	}

	public String getTwitterUserName() {
		return twitterUserName;
	}

	public String getContactMail() {
		return contactMail;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public long getTeamId() {
		return teamId;
	}

	/**
	 * Holds the url and thumbnail from the goal block; null only when no document was loaded.
	 */
	public HashMap<String, Object> getGoalData() {
		return goalData;
	}

	public ArrayList<HashMap<String, Object>> getNewsList() {
		return newsList;
	}

	public HashMap<String, Object> getVideoData() {
		return videoData;
	}

	public List<String> getActiveCompetitions() {
		return activeCompetitions;
	}

	public String getSubscribersUrl() {
		return subscribersUrl;
	}
}
