package com.gi.realbetisbalompie.data;

import java.util.List;
import java.util.Map;

/**
 * Championship holder. The short constructors leave rounds, standings, round ids and current round null, so
 * readers must null-check them.
 */
public class Championship {
    private static final String TAG = Championship.class.getSimpleName();
    private String id, name;
    private Map<String, Round> rounds;
    private List<Standing> standings;
    private List<String> roundIds;
    private String currentRound;

    /**
     * Id and name default to empty strings rather than null.
     */
    public Championship() {
        this("", "");
    }

    public Championship(String id, String name) {
        this(id, name, null, null, null, null);
    }

    /**
     * Maps and lists are stored as given and not copied, so later changes by the caller show
     * through here.
     */
    public Championship(String id, String name, Map<String, Round> rounds, List<Standing> standings, List<String> roundIds, String currentRound) {
        this.id = id;
        this.name = name;
        this.rounds = rounds;
        this.standings = standings;
        this.roundIds = roundIds;
        this.currentRound = currentRound;
    }

    public String getId() {
        return id;
    }

    public Map<String, Round> getRounds() {
        return rounds;
    }

    public void setRounds(Map<String, Round> rounds) {
        this.rounds = rounds;
    }

    public List<Standing> getStandings() {
        return standings;
    }

    public List<String> getRoundIds() {
        return roundIds;
    }

    public void setRoundIds(List<String> roundIds) {
        this.roundIds = roundIds;
    }

    public String getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(String currentRound) {
        this.currentRound = currentRound;
    }
}
