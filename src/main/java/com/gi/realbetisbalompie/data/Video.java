package com.gi.realbetisbalompie.data;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Video entry with every value held as text. publishedAt is stored as given and is not parsed.
 */
public class Video {
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private String title, description, thumbnailUrl, videoUrl, publishedAt, duration, views, url;

    /**
     * Defaults are empty strings, except views, which stays null because no constructor takes it.
     */
    public Video() {
        this("", "", "", "", "", "", "");
    }

    /**
     * Seven positional Strings. Swapping two still compiles, so argument order must match the
     * parameter list.
     */
    public Video(String title, String description, String thumbnailUrl, String videoUrl, String publishedAt, String duration, String url) {
        this.title = title;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.videoUrl = videoUrl;
        this.publishedAt = publishedAt;
        this.duration = duration;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setViews(String views) {

        this.views = views;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
