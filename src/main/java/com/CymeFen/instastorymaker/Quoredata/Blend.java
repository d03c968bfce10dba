package com.CymeFen.instastorymaker.Quoredata;

/**
 * One tint swatch: path 1 to 18 picks mcolor1 to mcolor18, and check marks the chosen one.
 */
public class Blend {
    private int path;
    private boolean check;

    public Blend(int path, boolean check) {
        this.path = path;
        this.check = check;
    }

    public int getPath() {
        return path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
