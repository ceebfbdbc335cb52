/*
 * Holds a list of gallery entries; the images getter and setter read and write the same list.
 */
package com.gi.realbetisbalompie.data;

import java.util.List;

public class GalleryDataList {

    private List<GalleryData> gallerylist;

    public List<GalleryData> getImages() {
        return gallerylist;
    }

    public void setImages(List<GalleryData> gallerylist) {
        this.gallerylist = gallerylist;
    }
}
