package com.gi.realbetisbalompie.data;

import com.gi.libraryutility.calendar.SpanishGregorianCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A fixture with text fields for teams, scores and venue. Games sort in ascending date order.
 */
@SuppressWarnings("ALL")
public class Game implements Comparable {
    private static final String TAG = Game.class.getSimpleName();
    /**
     * Expects a space between date and time. Parsing uses the US locale so the result does not
     * depend on the device language.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US);

    private String homeTeam, awayTeam, venue, time, minute, referee, competition, city, stadium, weather, matchStatus;
    private String league, matchday, round, stage, rawDate;
    private Date date;
    /**
     * Scores are strings and are not checked to be numeric.
     */
    private String homeScore, awayScore;
    private boolean finished;
    /**
     * Lineups and events stay null until their setters are called.
     */
    private List<Venue> lineups = null;
    private List<MatchDetails> events = null;

    /**
     * Throws ClassCastException if given anything other than a Game.
     */
    @Override
    public int compareTo(Object another) {
        return compareByDate((Game) another);
    }

    /**
     * Sorts ascending by date. A dated game sorts after an undated one, two undated games compare
     * equal, and a null argument also compares as equal.
     */
    public int compareByDate(Game another) {
        if (another != null) {
            Date anotherDate = another.date;

            if (date != null && anotherDate != null) {
                long dateValue = date.getTime();

                long anotherDateValue = anotherDate.getTime();

                if (dateValue > anotherDateValue) {
                    return 1;
                } else if (dateValue < anotherDateValue) {
                    return -1;
                }
            } else if (date != null) {
                return 1;
            } else if (anotherDate != null) {
                return -1;
            }
        }
        return 0;
    }

    public String getCompetition() {
        return competition;
    }

    public void setLineups(List<Venue> lineups) {
        this.lineups = lineups;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setEvents(List<MatchDetails> events) {
        this.events = events;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getReferee() {
        return referee;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Weekday name plus short date. formatDate never returns null, so capitalize always receives a
     * string.
     */
    public String getFormattedDate() {
        return capitalize(formatDate("EEEE, dd/MM/yy"));
    }

    /**
     * Uppercases the first character and lowercases the rest, e.g. "hELLO wORLD" becomes "Hello
     * world". An empty string is returned unchanged, and null throws.
     */
    public static String capitalize(String line) {
        return line.length() != 0 ? line.substring(0, 1).toUpperCase() + line.substring(1).toLowerCase() : line;
    }

    /**
     * Date text that failed to parse takes precedence over any parsed date and is returned as-is,
     * ignoring the pattern. With neither set, or if formatting throws, the result is the empty
     * string.
     */
    public String formatDate(String pattern) {
        String formattedDate = "";

        if (rawDate != null) {
            formattedDate = rawDate;
        } else {
            if (date != null) {
                try {
                    formattedDate = new SpanishGregorianCalendar(date).format(pattern);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return formattedDate;
    }

    /**
     * If parsing fails, the date field keeps its earlier value and the text goes to rawDate.
     * rawDate is never cleared afterwards, so it keeps precedence in formatDate.
     */
    public void setDateText(String dateText) {
        try {
            date = dateFormat.parse(dateText);
        } catch (Exception e) {
            rawDate = dateText;
        }
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setMatchday(String matchday) {
        this.matchday = matchday;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public boolean isFinished() {
        return finished;
    }

    public List<Venue> getLineups() {
        return lineups;
    }

    public List<MatchDetails> getEvents() {
        return events;
    }
}
