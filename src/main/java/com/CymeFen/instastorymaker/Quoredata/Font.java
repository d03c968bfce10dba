package com.CymeFen.instastorymaker.Quoredata;

/**
 * One font of the font bar: its display name and its file under assets/fonts.
 */
public class Font {
    private String name;
    private String font;

    public Font(String name, String font) {
        this.name = name;
        this.font = font;
    }

    public String getName() {
        return name;
    }

    public String getFont() {
        return font;
    }
}
