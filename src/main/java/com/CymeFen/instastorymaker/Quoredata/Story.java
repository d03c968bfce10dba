package com.CymeFen.instastorymaker.Quoredata;

/**
 * One saved story: its database id, its name and the path of its cover picture ("" while it has
 * none).
 */
public class Story {
    private int id;
    private String name;
    private String image;

    public Story(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public Story(int id, String name, String image) {
        this(name, image);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
