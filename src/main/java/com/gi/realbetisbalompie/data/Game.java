/*
 * Holds one fixture as text fields and keeps its kick-off time both as a parsed Date and as a raw
 * fallback. setDateText fills one of the two, and formatDate prefers the raw text over the parsed
 * date. Sorting uses compareByDate, so lists of games order by time with undated games first.
 * Comments and goals are plain lists attached after construction.
 */
package com.gi.realbetisbalompie.data;

import com.gi.libraryutility.calendar.SpanishGregorianCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A fixture with text fields for teams, scores and badges. Games sort in ascending date order.
 */
@SuppressWarnings("ALL")
public class Game implements Comparable {
    private static final String TAG = Game.class.getSimpleName();
    /**
     * Shared by every Game and read only by setDateText; it expects a space between date and time,
     * for example "2024-03-01 18:30:00".
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US);

    private String roundId, statusKey, localScore, visitorScore, localBadgeUrl, visitorBadgeUrl, matchId, localTeamId, visitorTeamId, group, matchStatus;
    private String championshipId, matchday, round, stage, rawDate;
    private Date date;
    /**
     * Like the scores above, these are strings; the scores are not checked to be numeric.
     */
    private String localTeamName, visitorTeamName;
    private boolean finished;
    /**
     * Comments and goals stay null until their setters are called.
     */
    private List<Comment> comments = null;
    private List<Goal> goals = null;

    /**
     * The cast means comparing against a non-Game throws ClassCastException, while null passes the
     * cast and yields 0.
     */
    @Override
    public int compareTo(Object another) {
        return compareByDate((Game) another);
    }

    /**
     * Orders by epoch milliseconds: 18:00 against 20:00 on the same day gives -1, and equal times
     * give 0. A game without a date sorts before one with a date, and two undated games count as
     * equal.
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

    public String getMatchId() {
        return matchId;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setGoals(List<Goal> goals) {
        this.goals = goals;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public void setStatusKey(String statusKey) {
        this.statusKey = statusKey;
    }

    public String getLocalTeamName() {
        return localTeamName;
    }

    public void setLocalTeamName(String localTeamName) {
        this.localTeamName = localTeamName;
    }

    public String getVisitorTeamName() {
        return visitorTeamName;
    }

    public void setVisitorTeamName(String visitorTeamName) {
        this.visitorTeamName = visitorTeamName;
    }

    public String getLocalScore() {
        return localScore;
    }

    public void setLocalScore(String localScore) {
        this.localScore = localScore;
    }

    public String getVisitorScore() {
        return visitorScore;
    }

    public void setVisitorScore(String visitorScore) {
        this.visitorScore = visitorScore;
    }

    public String getLocalBadgeUrl() {
        return localBadgeUrl;
    }

    public void setLocalBadgeUrl(String localBadgeUrl) {
        this.localBadgeUrl = localBadgeUrl;
    }

    public String getVisitorBadgeUrl() {
        return visitorBadgeUrl;
    }

    public void setVisitorBadgeUrl(String visitorBadgeUrl) {
        this.visitorBadgeUrl = visitorBadgeUrl;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Weekday name, then day, month and two-digit year, with capitalize forcing the first letter
     * up and the rest down. When rawDate is set, that raw text gets the same case change instead.
     */
    public String getFormattedDate() {
        return capitalize(formatDate("EEEE, dd/MM/yy"));
    }

    /**
     * Uppercases the first character and lowercases the rest, so "lUNES, 01/02/24" becomes "Lunes,
     * 01/02/24"; an empty string comes back unchanged.
     */
    public static String capitalize(String line) {
        return line.length() != 0 ? line.substring(0, 1).toUpperCase() + line.substring(1).toLowerCase() : line;
    }

    /**
     * The pattern is ignored when rawDate is set, because unparsed text is returned as stored.
     * With no raw text and no date, or when the calendar formatting throws, the result is the
     * empty string, never null.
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
     * A failed parse leaves date at its previous value and keeps the text in rawDate. A later
     * successful parse does not clear rawDate, so formatDate keeps returning the old raw text.
     */
    public void setDateText(String dateText) {
        try {
            date = dateFormat.parse(dateText);
        } catch (Exception e) {
            rawDate = dateText;
        }
    }

    public String getChampionshipId() {
        return championshipId;
    }

    public void setChampionshipId(String championshipId) {
        this.championshipId = championshipId;
    }

    public void setMatchday(String matchday) {
        this.matchday = matchday;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getLocalTeamId() {
        return localTeamId;
    }

    public void setLocalTeamId(String localTeamId) {
        this.localTeamId = localTeamId;
    }

    public String getVisitorTeamId() {
        return visitorTeamId;
    }

    public void setVisitorTeamId(String visitorTeamId) {
        this.visitorTeamId = visitorTeamId;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isFinished() {
        return finished;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Goal> getGoals() {
        return goals;
    }
}
