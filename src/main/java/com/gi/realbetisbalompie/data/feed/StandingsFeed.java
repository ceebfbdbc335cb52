/*
 * Builds one standings table for each constructor call. The URL template gets the round number,
 * load checks that the URL is reachable and reads the semicolon-separated rows, and parseRow maps
 * each row's cells onto a Standing. getRows returns null when the URL is unreachable or the file
 * has no rows.
 */
package com.gi.realbetisbalompie.data.feed;

import com.gi.net.text.Row;
import com.gi.net.text.TextRecordLoader;
import com.gi.realbetisbalompie.data.Standing;
import com.gi.realbetisbalompie.network.ContentLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Parses semicolon-separated rows into Standing objects.
 */
public class StandingsFeed {

	String facadeName = "FacadeStanding";
	private Calendar calendar; 
	private List<Standing> rows;
	
	public StandingsFeed(String url, Long round) throws Exception{
		// replaceFirst fills only the first %@: a template ending in round=%@ with round 12 ends
		// in round=12. A null round throws NullPointerException before any request is made.
		this.load(url.replaceFirst("%@", round.toString()));
		// Set only after load returns, so a malformed URL or any other load failure makes the
		// constructor throw.
		this.calendar = new GregorianCalendar(); 
	}

	private void load(String url) throws Exception{

		URL classificationUrl = new URL(url);
		
		boolean isAvailable = ContentLoader.isUrlReachable(classificationUrl);

		if(isAvailable==true){

			TextRecordLoader loader = new TextRecordLoader(new URL(url), ";");

			if(loader!=null){
				if(loader.getRows().size()>0){

					// Created only when at least one row exists, so an empty file also leaves rows
					// null.
					rows = new ArrayList<Standing>();
					for (int i=0; i<loader.getRows().size(); i++) {
						rows.add(this.parseRow(loader.getRows().get(i)));
					}
				}
			}
		}
	}
	
	private Standing parseRow(Row row) {

		Standing standing = new Standing();

		// Cell 0 is skipped. Cells 1 to 9 fill team, played, won, drawn, lost, goals for, goals
		// against, points and group as strings. Extra cells are ignored, and a short row leaves
		// the remaining fields unset.
		for(int i=0; i<row.getCells().size();i++){

			String cell = row.getCell(i);
			switch(i){

				case 1:
					standing.setTeam(cell);
					break;
				case 2:
					standing.setPlayed(cell);
					break;
				case 3:
					standing.setWon(cell);
					break;
				case 4:
					standing.setDrawn(cell);
					break;
				case 5:
					standing.setLost(cell);
					break;
				case 6:
					standing.setGoalsFor(cell);
					break;
				case 7:
					standing.setGoalsAgainst(cell);
					break;
				case 8:
					standing.setPoints(cell);
					break;
				case 9:
					standing.setGroup(cell);
					break;
			}
		}
		return standing;
	}

	public List<Standing> getRows() {
		return rows;
	}
}
