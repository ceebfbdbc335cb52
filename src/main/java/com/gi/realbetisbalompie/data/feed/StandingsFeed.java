package com.gi.realbetisbalompie.data.feed;

import com.gi.net.text.Row;
import com.gi.net.text.TextRecordLoader;
import com.gi.realbetisbalompie.data.Player2;
import com.gi.realbetisbalompie.network.ContentLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Parses semicolon-separated rows into Player2 objects.
 */
public class StandingsFeed {

	String facadeName = "FacadeStanding";
	private Calendar calendar; 
	private List<Player2> rows;
	
	public StandingsFeed(String url, Long round) throws Exception{
		// Only the first "%@" is replaced, e.g. "r%@" with round 12 becomes "r12". A null round
		// throws.
		this.load(url.replaceFirst("%@", round.toString()));
		// calendar is set only after load succeeds.
		this.calendar = new GregorianCalendar(); 
	}

	private void load(String url) throws Exception{

		URL classificationUrl = new URL(url);
		
		boolean isAvailable = ContentLoader.isUrlReachable(classificationUrl);

		// rows stays null, not empty, when the URL is unreachable or the file has no rows.
		if(isAvailable==true){

			TextRecordLoader loader = new TextRecordLoader(new URL(url), ";");

			if(loader!=null){
				if(loader.getRows().size()>0){

					rows = new ArrayList<Player2>();
					for (int i=0; i<loader.getRows().size(); i++) {
						rows.add(this.parseRow((Row) loader.getRows().get(i)));
					}
				}
			}
		}
	}
	
	private Player2 parseRow(Row row) {

		Player2 player = new Player2();

		// Cell 0 and cells past index 9 are ignored; missing trailing cells leave those fields
		// unset.
		for(int i=0; i<row.getCells().size();i++){

			String cell = row.getCell(i);
			switch(i){

				case 1:
					player.setName(cell);
					break;
				case 2:
					player.setPosition(cell);
					break;
				case 3:
					player.setNationality(cell);
					break;
				case 4:
					player.setShirtNumber(cell);
					break;
				case 5:
					player.setBirthDate(cell);
					break;
				case 6:
					player.setHeight(cell);
					break;
				case 7:
					player.setWeight(cell);
					break;
				case 8:
					player.setClub(cell);
					break;
				case 9:
					player.setPhotoUrl(cell);
					break;
			}
		}
		return player;
	}

	public List<Player2> getRows() {
		return rows;
	}
}
