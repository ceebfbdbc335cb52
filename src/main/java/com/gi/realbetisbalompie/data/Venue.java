package com.gi.realbetisbalompie.data;

/**
 * Venue data. The no-arg constructor gives empty strings and a null details reference.
 */
public class Venue {
    private String name, city, country;
    private MatchDetails details;

    public Venue() {
        this("", "", "", null);
    }

    public Venue(String name, String city, String country, MatchDetails details) {
        this.name = name;
        this.city = city;
        this.country = country;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The details reference is stored as given, not copied.
     */
    public void setDetails(MatchDetails details) {
        this.details = details;
    }
}
