/*
 * run fetches a semicolon-separated text file. Each row whose first cell names a known competition
 * is mapped, through the stage ids in HomeConfig, to a key in DataManager's championship map, and
 * that entry gets the row's second cell as its current round. No error leaves run: the whole fetch
 * and each row are caught separately, so one bad row does not stop the rest.
 */
package com.gi.realbetisbalompie.data.feed;

import com.gi.net.text.Row;
import com.gi.net.text.TextRecordLoader;
import com.gi.realbetisbalompie.data.Championship;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.network.ContentLoader;

import java.net.URL;

/**
 * Copies each competition's current round from a semicolon-separated text file into the cached
 * championships.
 */
public class ResultsUpdater {

    private HomeConfig config;
	private String url;
	public ResultsUpdater(HomeConfig config, String url){
		this.config = config;
		this.url  = url;
	}

	public void run(){

		try {

			fetchResults(this.url);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetchResults(String url) throws Exception{

		URL logoUrl = new URL(url);

		// An unreachable URL leaves every current round unchanged.
		boolean isAvailable = ContentLoader.isUrlReachable(logoUrl);

		if(isAvailable==true){

			TextRecordLoader loader = new TextRecordLoader(logoUrl, ";");

			if(loader!=null){
				// Each row is applied in its own try, so a row that makes applyRow throw is logged
				// and skipped. An example is a competition with no cached championship, which
				// throws NullPointerException.
				if(loader.getRows().size()>0){
					for (int i=0; i<loader.getRows().size(); i++) {
						Row row = loader.getRows().get(i);
						try {
							applyRow(row);
						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}

	// Cell 0 holds the competition name, cell 1 its current round.
	private void applyRow(Row row) throws Exception {

		String competitionName = null;
		String currentRound = null;

		// Cells past index 1 are ignored. A row with fewer than two cells leaves the name or the
		// round null and has no effect.
		for(int i=0; i<row.getCells().size();i++){

			String cell = row.getCell(i);
			switch(i){
				case 0:
					competitionName = cell;
					break;
				case 1:
					currentRound = cell;
					break;			
			}
		}

		if(competitionName!=null && currentRound!=null){

			String key = null;

			// Names must match exactly, including case; an unknown name leaves key null and the
			// row has no effect. For example, the row LIGA BBVA;12 with a BBVA stage id of 1 looks
			// up "1" and sets the round to "12".
			if(competitionName.equals("LIGA BBVA")){
				key = this.config.getBbvaStageId().toString();
			}
			else if(competitionName.equals("LIGA Adelante")){
				key = this.config.getAdelanteStageId().toString();
			}
			else if(competitionName.equals("Champions")){
				key = this.config.getChampionsStageId().toString();
			}
			else if(competitionName.equals("Copa del Rey")){
				key = this.config.getCopaReyStageId().toString();
			}
			else if(competitionName.equals("Europa League")){
				key = this.config.getEuropaLeagueStageId().toString();
			}

			if(key!=null){
				Championship championship = DataManager.getChampionships().get(key);
				championship.setCurrentRound(currentRound);
			}
		}
	}
}
