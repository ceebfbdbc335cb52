package com.gi.realbetisbalompie.data;

/**
 * Per-match detail record. Every value except the id is kept as text, so scores, attendance and
 * times are never parsed or checked.
 */
public class MatchDetails {
    private static final String TAG = MatchDetails.class.getSimpleName();

    private int matchId;

    private String referee, stadium, weather, kickoffTime, halftimeScore, fullTimeScore, attendance, status;

    /**
     * Defaults are id 0 and empty strings, never null, until a setter stores null.
     */
    public MatchDetails() {
        this(0, "", "", "", "", "", "", "", "");
    }

    /**
     * Nine positional values, eight of them Strings. Swapping two Strings still compiles, so
     * argument order must match the parameter list exactly.
     */
    public MatchDetails(int matchId, String referee, String stadium, String weather, String kickoffTime, String halftimeScore, String fullTimeScore, String attendance, String status) {
        this.matchId = matchId;
        this.referee = referee;
        this.stadium = stadium;
        this.weather = weather;
        this.kickoffTime = kickoffTime;
        this.halftimeScore = halftimeScore;
        this.fullTimeScore = fullTimeScore;
        this.attendance = attendance;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getKickoffTime() {
        return kickoffTime;
    }

    public void setKickoffTime(String kickoffTime) {
        this.kickoffTime = kickoffTime;
    }

    public void setHalftimeScore(String halftimeScore) {
        this.halftimeScore = halftimeScore;
    }

    public String getFullTimeScore() {
        return fullTimeScore;
    }

    public void setFullTimeScore(String fullTimeScore) {
        this.fullTimeScore = fullTimeScore;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
