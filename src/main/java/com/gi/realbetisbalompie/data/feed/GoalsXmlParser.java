package com.gi.realbetisbalompie.data.feed;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.data.Goal;

/**
 * Parses goal XML into Goal keyed by the total of the result score, so two goals with the
 * same total keep only the later one.
 */
public class GoalsXmlParser extends RemoteXmlSource {

	private static final String TAG = GoalsXmlParser.class.getSimpleName();

	private Map<Integer, Goal> goalsByMinute;

	// current data
	private Goal currentGoal;
	private Game match;

	public GoalsXmlParser(String url, Game match) {
		this(url, false, match);
	}

	public GoalsXmlParser(String url, boolean isOnline, Game match) {
		super(url, isOnline);

		Log.d(TAG, "Goles3D: " + url);

		goalsByMinute = new HashMap<Integer, Goal>();
		currentGoal = null;

		this.match = match;
	}

	public List<Goal> getGoals() {
		List<Goal> goals = new ArrayList<Goal>();
		// Never returns null; an empty list means nothing was stored.
		if (goalsByMinute != null && goalsByMinute.size() > 0) {
			goals.addAll(goalsByMinute.values());
			if (goals != null && goals.size() > 1) {
				// Ascending by getNumber, which holds the score total, e.g. "1-0" before "2-1".
				Collections.sort(goals, new GoalTotalComparator());
			}
		}
		return goals;
	}

	/**
	 * Parse the goals data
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
			// A parse error is only logged once at least one goal is stored, so partial results
			// survive; with none it is rethrown.
			if (goalsByMinute != null && goalsByMinute.size() > 0) {
				ex.printStackTrace();
			} else {
				throw ex;
			}
		}

		// Results are read through getGoals; this always returns null.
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

		// A golesRoot element discards every goal stored before it.
		if (tagName.equals("golesRoot")) {
			// new collection
			goalsByMinute = new HashMap<Integer, Goal>();

		} else if (goalsByMinute != null && tagName.equals("goles")) {
			currentGoal = new Goal();
		} else if (currentGoal != null && tagName.equals("fichero1")) {
			// nextText moves to this element's END_TAG, so readEndTag never sees the closing tag
			// of these fields.
			String value = parser.nextText();
			currentGoal.setVideoUrl(value);
		} else if (currentGoal != null && tagName.equals("fichero2")) {
			String value = parser.nextText();
			currentGoal.setImageUrl(value);
		} else if (currentGoal != null && tagName.equals("minuto")) {
			String value = parser.nextText();
			currentGoal.setMinute(value);
		} else if (currentGoal != null && tagName.equals("nombreJugador")) {
			String value = parser.nextText();
			currentGoal.setPlayerName(value);
		} else if (currentGoal != null && tagName.equals("resultado")) {
			String value = parser.nextText();
			currentGoal.setResult(value);
		}
	}

	/**
	 * Read tag close values
	 * 
	 * @param parser
	 */
	private void readEndTag(XmlPullParser parser) {

		String tagName = parser.getName();

		if (tagName.equals("goles") && goalsByMinute != null
				&& currentGoal != null) {

			// key is the sum of both scores of the result
			int minute = -1;
			// Example: "2-1" gives 3. "0-0" gives 0 and a non-numeric side keeps -1; both are
			// dropped below. Text of two characters or fewer is never split.
			String txt = currentGoal.getResult();
			if (txt != null && txt.length() > 2 && txt.contains("-")) {
				String[] splits = txt.split("-");
				try {
					int home = Integer.parseInt(splits[0]);
					int away = Integer.parseInt(splits[1]);
					minute = home + away;
				} catch (NumberFormatException e) {
				}
			}

			if (minute > 0) {
				// match must be non-null here; every stored goal gets the same game score.
				currentGoal.setNumber(minute);
				// store the match score
				currentGoal.setTeams(match.getLocalTeamName() + "-"
						+ match.getVisitorTeamName());

				// An existing goal with the same total is replaced.
				goalsByMinute.put(minute, currentGoal);
			}

			// done with this one
			currentGoal = null;
		}
	}

	/**
	 * Sorts the result by their totals
	 * 
	 */
	public class GoalTotalComparator implements Comparator {

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareTotals((Goal) obj1, (Goal) obj2);
		}

		public int compareTotals(Goal obj1, Goal obj2) {
			// A null on either side counts as equal.
			if (obj1 != null && obj2 != null)
				return Integer.valueOf(obj1.getNumber()).compareTo(
						obj2.getNumber());

			return 0;
		}
	}
}
