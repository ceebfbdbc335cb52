package com.gi.realbetisbalompie.data;

/**
 * Match comment. The no-arg constructor gives empty strings and a null goal reference.
 */
public class Comment {
    private String type, minute, text;
    private Goal goal;

    public Comment() {
        this("", "", "", null);
    }

    public Comment(String type, String minute, String text, Goal goal) {
        this.type = type;
        this.minute = minute;
        this.text = text;
        this.goal = goal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The goal reference is stored as given, not copied.
     */
    public void setGoal(Goal goal) {
        this.goal = goal;
    }
}
