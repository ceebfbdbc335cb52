/*
 * Holds a menu row's title and icon resource id; the id is a boxed Integer, so it may be null.
 */
package com.gi.realbetisbalompie.data;

public class MenuRow {
    private String name;
    private Integer iconId;

    public MenuRow(String name, Integer iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIconId() {
        return iconId;
    }
}
