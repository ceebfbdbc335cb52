/*
 * Downloads a semicolon-separated text file and builds Game objects keyed by match id. Rows come
 * in pairs: a row whose first cell is 1 starts a game and fills its home-side fields. The next
 * row, with any other first cell, fills the away-side fields of that same game and stores it. load
 * runs the whole fetch and prints any error. getEntries then returns the map, or null if the URL
 * was unreachable or had no rows.
 */
package com.gi.realbetisbalompie.data.feed;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.gi.net.text.Row;
import com.gi.net.text.TextRecordLoader;
import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.network.ContentLoader;

public class CsvMatchLoader {

	private String url;
	private String season;
	private String competition;
	private Game current;
	/**
	 * Shared between parseRow and fetch: true after a row that opened a game, false after the row
	 * that completes it.
	 */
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

		if (isOnline) {
			TextRecordLoader loader = new TextRecordLoader(new URL(urlText), ";");
			if (loader != null && loader.getRows().size() > 0) {

				entries = new HashMap<String, Game>();
				for (int i = 0; i < loader.getRows().size(); i++) {

					Row row = loader.getRows().get(i);
					parseRow(row);

					// Store only after the second row of a pair, once the away fields are set; a
					// repeated match id replaces the earlier game.
					if (!isActive) {
						current.setChampionshipId(season);
						entries.put(current.getMatchId(), current);
					}
				}
			}
		}
	}

	private void parseRow(Row row) {

		for (int cnt = 0; cnt < row.getCells().size(); cnt++) {
			String cell = row.getCell(cnt);
			switch (cnt) {
			// The file must open with a 1 row, because every other column writes into current.
			case 0:		// isActive (boolean)
				if (cell.equalsIgnoreCase("1")) {
					current = new Game();
					current.setRoundId(competition);
					isActive = true;
				} else {
					isActive = false;
				}
				break;
			case 1:		// DateText
				current.setDateText(cell);
				break;
			case 2:		// StatusKey
				current.setStatusKey(cell);
				break;
			case 3:		// MatchId
				current.setMatchId(cell);
				break;
			case 4:
				if(isActive){
					current.setLocalTeamId(cell);
				} else {
					current.setVisitorTeamId(cell);
				}
				break;
			case 5:		// MatchStatus
				current.setMatchStatus(cell);
				break;
			case 6:
				if(isActive){
					current.setLocalScore(cell);
				} else {
					current.setVisitorScore(cell);
				}
				
				break;
			case 7:
				if(isActive){
					current.setLocalTeamName(cell);
				} else {
					current.setVisitorTeamName(cell);
				}
				break;
			case 8:
				if(isActive){
					current.setLocalBadgeUrl(cell);
				} else {
					current.setVisitorBadgeUrl(cell);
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
				// Boolean.valueOf yields true only for the text true in any case, so a cell of 1
				// gives false.
				Boolean boolValue = Boolean.valueOf(false);
				try {
					boolValue = Boolean.valueOf(cell);
				} catch (Exception ex) {
					boolValue = false;
				}
				current.setFinished(boolValue);
				break;
			case 12:
				current.setGroup(cell);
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
