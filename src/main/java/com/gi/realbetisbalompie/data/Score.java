package com.gi.realbetisbalompie.data;

public class Score {
    private String name;
    private Integer points;

    public Score(String name, Integer points) {
        this.name = name;
        this.points = points;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPoints() {
        return points;
    }
}
