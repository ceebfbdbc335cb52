package com.gi.realbetisbalompie.data;

import java.util.Map;

/**
 * Round with its games keyed by string. The no-arg form gives an empty name, home set to false and
 * a null map.
 */
public class Round {
    private static final String TAG = Round.class.getSimpleName();
    private String name;
    private boolean home;
    private Map<String, Game> games;

    public Round() {
        this("", false, null);
    }

    public Round(String name, boolean home, Map<String, Game> games) {
        this.name = name;
        this.home = home;
        this.games = games;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Game> getGames() {
        return games;
    }

    public void setGames(Map<String, Game> games) {
        this.games = games;
    }

}
