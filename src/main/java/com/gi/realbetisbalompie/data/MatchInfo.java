package com.gi.realbetisbalompie.data;

import java.util.List;
import java.util.Map;

/**
 * Match summary holder. The short constructors leave teams, players, notes and summary null, so
 * readers must null-check them.
 */
public class MatchInfo {
    private static final String TAG = MatchInfo.class.getSimpleName();
    private String title, subtitle;
    private Map<String, Team> teams;
    private List<Player2> players;
    private List<String> notes;
    private String summary;

    /**
     * Title and subtitle default to empty strings rather than null.
     */
    public MatchInfo() {
        this("", "");
    }

    public MatchInfo(String title, String subtitle) {
        this(title, subtitle, null, null, null, null);
    }

    /**
     * Maps and lists are stored as given and not copied, so later changes by the caller show
     * through here.
     */
    public MatchInfo(String title, String subtitle, Map<String, Team> teams, List<Player2> players, List<String> notes, String summary) {
        this.title = title;
        this.subtitle = subtitle;
        this.teams = teams;
        this.players = players;
        this.notes = notes;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, Team> getTeams() {
        return teams;
    }

    public void setTeams(Map<String, Team> teams) {
        this.teams = teams;
    }

    public List<Player2> getPlayers() {
        return players;
    }

    public List<String> getNotes() {
        return notes;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
