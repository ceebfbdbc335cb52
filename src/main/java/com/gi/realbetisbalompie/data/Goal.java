package com.gi.realbetisbalompie.data;

/**
 * 3D goal record. Every value except the number is kept as text, so results, team names and
 * minutes are never parsed or checked.
 */
public class Goal {
    private static final String TAG = Goal.class.getSimpleName();

    private int number;

    private String referee, videoUrl, imageUrl, minute, playerName, result, teams, description;

    /**
     * Defaults are number 0 and empty strings, never null, until a setter stores null.
     */
    public Goal() {
        this(0, "", "", "", "", "", "", "", "");
    }

    /**
     * Nine positional values, eight of them Strings. Swapping two Strings still compiles, so
     * argument order must match the parameter list exactly.
     */
    public Goal(int number, String referee, String videoUrl, String imageUrl, String minute, String playerName, String result, String teams, String description) {
        this.number = number;
        this.referee = referee;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.minute = minute;
        this.playerName = playerName;
        this.result = result;
        this.teams = teams;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
