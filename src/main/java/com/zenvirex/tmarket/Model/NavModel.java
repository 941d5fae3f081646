package com.zenvirex.tmarket.Model;

/**
 * One drawer entry: the id tells the main screen what to open.
 */
public class NavModel {
    private int id;
    private int icon;
    private String title;

    public NavModel(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
