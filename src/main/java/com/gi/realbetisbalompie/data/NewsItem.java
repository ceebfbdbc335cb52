/*
 * Holds a news article or a video entry, tagged by MediaType, with its text fields and a
 * publication date. The date is parsed from an ISO-style string into a Date, or kept as raw text
 * when parsing fails. compareByDate sorts items newest first, and formatDate renders the date for
 * display. extractName pulls an identifier out of a URL, and the part of the URL it picks depends
 * on the item's type.
 */
package com.gi.realbetisbalompie.data;

import com.gi.libraryutility.calendar.SpanishGregorianCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
public class NewsItem implements Comparable {
    /**
     * The 'T' is a literal separator, as in "2024-03-01T18:30:00".
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    public enum MediaType {News, Video}

    private String id, title, content, newsThumbnail, imageUrl, thumbnail, videoUrl, rawDate;
    private MediaType type;
    private Date date;

    public NewsItem(MediaType type) {
        this.type = type;
    }

    @Override
    public int compareTo(Object another) {
        return compareByDate((NewsItem) another);
    }

    /**
     * The comparison is reversed: another's date is compared to this one, so a newer item sorts
     * first. If either date is missing, or another is null, the result is 0.
     */
    public int compareByDate(NewsItem another) {
        return getDate() != null && another != null && another.getDate() != null ? another.getDate().compareTo(getDate()) : 0;
    }

    /**
     * Unlike Game, no capitalization is applied, and raw unparsed text is returned as it is.
     */
    public String getFormattedDate() {
        return formatDate("dd/MM/yyyy");
    }

    /**
     * Raw text wins over the parsed date, and the pattern is ignored in that case. With neither
     * set, or when formatting throws, the result is "".
     */
    public String formatDate(String pattern) {
        String formattedDate = "";

        if (rawDate != null) {
            formattedDate = rawDate;
        } else {
            if (date != null) {
                try {
                    formattedDate = new SpanishGregorianCalendar(date).format(pattern);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return formattedDate;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Set the date of the form "yyyy-MM-dd'T'HH:mm:ss".
     *
     * @param dateText date to parse
     */
    public void setDateText(String dateText) {
        try {
            date = dateFormat.parse(dateText);
        } catch (Exception e) {
            rawDate = dateText;
        }
    }

    public String extractName(String url) {
        return extractNameByType(url, type);
    }

    public String extractNameByType(String url, MediaType mediaType) {

        String name = "";

        if (url != null && url.length() > 0) {
            String[] tokens = url.split("/");

            if (tokens != null && tokens.length > 1) {
                if (mediaType == MediaType.News) {
                    name = tokens[tokens.length - 1];
                    if (name.lastIndexOf(".") != -1) {
                        name = name.substring(0, name.lastIndexOf("."));
                    }
                } else if (mediaType == MediaType.Video) {
                    name = tokens[tokens.length - 2];
                }
            }
        }

        return name;
    }

    public NewsItem.MediaType getType() {
        return type;
    }

    public void setId(String val) {
        id = val;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String val) {
        title = val;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String val) {
        content = val;
    }

    public String getNewsThumbnail() {
        return newsThumbnail;
    }

    public void setNewsThumbnail(String val) {
        newsThumbnail = val;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String val) {
        imageUrl = val;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String val) {
        thumbnail = val;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String val) {
        videoUrl = val;
    }
}
