package com.gi.realbetisbalompie.data.feed;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.gi.net.text.Row;
import com.gi.net.text.TextRecordLoader;
import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.network.ContentLoader;

/**
 * Loads semicolon-separated rows into Games keyed by competition.
 */
public class CsvMatchLoader {

	private String url;
	private String season;
	private String competition;
	private Game current;
	boolean isActive = false;
	
	private Map<String, Game> entries;

	public CsvMatchLoader(String url, String season, String competition) {
		this.url = url;
		this.season = season;
		this.competition = competition;
	}

	public void load() {
		try {
			fetch(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void fetch(String urlText) throws Exception {

		// is online?
		boolean isOnline = ContentLoader.isUrlReachable(new URL(urlText));

		// If the URL is unreachable, entries stays null.
		if (isOnline) {
			TextRecordLoader loader = new TextRecordLoader(new URL(urlText), ";");
			if (loader != null && loader.getRows().size() > 0) {

				// A new map on every fetch; a repeated competition overwrites the earlier Game.
				entries = new HashMap<String, Game>();
				for (int i = 0; i < loader.getRows().size(); i++) {

					Row row = (Row) loader.getRows().get(i);
					parseRow(row);

					// A row is stored only when its first cell is not "1". Such rows create no new
					// Game, so they fill and store the Game made by the latest "1" row.
					if (!isActive) {
						current.setLeague(season);
						entries.put(current.getCompetition(), current);
					}
				}
			}
		}
	}

	private void parseRow(Row row) {

		// Cells map by position. Cell 0 must come first because it sets current and isActive for
		// the rest, and cells beyond 12 are ignored.
		for (int cnt = 0; cnt < row.getCells().size(); cnt++) {
			String cell = row.getCell(cnt);
			switch (cnt) {
			case 0:		// isActive (boolean)
				if (cell.equalsIgnoreCase("1")) {
					current = new Game();
					current.setHomeTeam(competition);
					isActive = true;
				} else {
					isActive = false;
				}
				break;
			case 1:		// DateText
				current.setDateText(cell);
				break;
			case 2:		// AwayTeam
				current.setAwayTeam(cell);
				break;
			case 3:		// Competition
				current.setCompetition(cell);
				break;
			case 4:
				if(isActive){
					current.setCity(cell);
				} else {
					current.setStadium(cell);
				}
				break;
			case 5:		// MatchStatus
				current.setMatchStatus(cell);
				break;
			case 6:
				if(isActive){
					current.setVenue(cell);
				} else {
					current.setTime(cell);
				}
				
				break;
			case 7:
				if(isActive){
					current.setHomeScore(cell);
				} else {
					current.setAwayScore(cell);
				}
				break;
			case 8:
				if(isActive){
					current.setMinute(cell);
				} else {
					current.setReferee(cell);
				}
				break;
			case 9:
				current.setStage(cell);
				break;
			case 10:
				if(isActive){
					current.setMatchday(cell);
				} else {
					current.setRound(cell);
				}
				break;
			case 11:	// IsFinished (boolean)
				// Boolean.valueOf(String) does not throw; only "true", in any case, gives true.
				Boolean boolValue = Boolean.valueOf(false);
				try {
					boolValue = Boolean.valueOf(cell);
				} catch (Exception ex) {
					boolValue = false;
				}
				current.setFinished(boolValue);
				break;
			case 12:
				current.setWeather(cell);
				break;
			default:
				break;
			}
		}
	}

	public Map<String, Game> getEntries() {
		return entries;
	}
}
