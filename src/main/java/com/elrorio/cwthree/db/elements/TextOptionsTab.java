/*
 * Maps a text style row (text, font, size and color) that other tables reference by foreign id;
 * values are fixed at construction, and only the id can be set afterwards.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class TextOptionsTab {

    @DatabaseField(generatedId = true)
    private  int Id;

    @DatabaseField(columnName = "text")
    private String text;

    @DatabaseField(columnName = "font")
    private String font;

    @DatabaseField(columnName = "size")
    private int size;

    @DatabaseField(columnName = "color")
    private String color;


    public TextOptionsTab() {
    }

    public TextOptionsTab(String text, String font, int size, String color) {
        this.text = text;
        this.font = font;
        this.size = size;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    public int getId() {
        return Id;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    /**
     * Overwrites the generated id, which changes the key used when this object is updated or
     * stored as a foreign field.
     */
    public void setId(int id) {
        Id = id;
    }
}
