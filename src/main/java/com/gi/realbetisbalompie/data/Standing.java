/*
 * Holds one team's row of a league table as text, one value per setter and matching getter.
 * Nothing is parsed, checked or computed, so each getter returns exactly what was last stored,
 * including null or non-numeric text.
 */
package com.gi.realbetisbalompie.data;

/**
 * Standings row with no constructor, so every field is null until it is set.
 */
public class Standing {
    /**
     * Evaluates to "Standing", the simple class name.
     */
    private static final String TAG = Standing.class.getSimpleName();
    /**
     * Games, goals and points are held as text, so sorting them compares characters, e.g.
     * "10" sorts before "9".
     */
    private String team, played, won, drawn, lost, goalsFor, goalsAgainst, points, group;

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getDrawn() {
        return drawn;
    }

    public void setDrawn(String drawn) {
        this.drawn = drawn;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getGoalsFor() {
        return goalsFor;
    }

    public void setGoalsFor(String goalsFor) {
        this.goalsFor = goalsFor;
    }

    public String getGoalsAgainst() {
        return goalsAgainst;
    }

    public void setGoalsAgainst(String goalsAgainst) {
        this.goalsAgainst = goalsAgainst;
    }

    public String getPoints() {
        return points;
    }

    /**
     * Points are not derived from won, drawn and lost: won "2", drawn "0" and points "5" are all
     * kept as given.
     */
    public void setPoints(String points) {
        this.points = points;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
