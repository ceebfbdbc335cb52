/*
 * Holds one image URL, which defaults to the empty string.
 */
package com.gi.realbetisbalompie.data;

public class Photo {
    private String url;

    public Photo() {
        this("");
    }

    public Photo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
