/*
 * A plain holder whose constructor or setters store every value, and whose getters return them
 * unchanged.
 */
package com.gi.realbetisbalompie.data;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 3D goal video entry with every value held as text. The date is stored as given and is not parsed.
 */
public class Video {
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private String videoUrl, thumbnailUrl, minute, date, match, shortScorer, scorer, result;

    /**
     * Defaults are empty strings, except scorer, which stays null because no constructor takes it.
     */
    public Video() {
        this("", "", "", "", "", "", "");
    }

    /**
     * The argument order is videoUrl, thumbnailUrl, minute, date, match, shortScorer and result,
     * and no argument sets scorer.
     */
    public Video(String videoUrl, String thumbnailUrl, String minute, String date, String match, String shortScorer, String result) {
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.minute = minute;
        this.date = date;
        this.match = match;
        this.shortScorer = shortScorer;
        this.result = result;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    /**
     * The text comes back exactly as it was set, because no parsing or formatting happens here.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getShortScorer() {
        return shortScorer;
    }

    public void setShortScorer(String shortScorer) {
        this.shortScorer = shortScorer;
    }

    /**
     * This is the only way to set scorer after construction.
     */
    public void setScorer(String scorer) {

        this.scorer = scorer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
