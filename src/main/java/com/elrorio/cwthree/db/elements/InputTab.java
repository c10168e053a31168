/*
 * Maps an input entry through ORMLite, tying a key and a float radius to a TextOptionsTab
 * description and to the ScreenTab row it belongs to, both stored as foreign ids.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class InputTab {

    @DatabaseField(generatedId = true)
    private  int Id;

    @DatabaseField(columnName = "description", foreign = true)
    private TextOptionsTab description;

    @DatabaseField(columnName = "key")
    private String key;

    @DatabaseField(columnName = "color_radius")
    private float radius;

    /**
     * Stores the owning ScreenTab's id, so the screen must be saved first; rows read back hold a
     * ScreenTab with only its id set.
     */
    @DatabaseField(columnName = "id_screen", foreign = true)
    private ScreenTab screenTab;


    public InputTab() {
    }

    /**
     * Argument order differs from field order: radius comes before screenTab and key comes last.
     */
    public InputTab(TextOptionsTab description, float radius, ScreenTab screenTab, String key) {
        this.description = description;
        this.key = key;
        this.radius = radius;
        this.screenTab = screenTab;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public float getRadius() {
        return radius;
    }

    public ScreenTab getScreenTab() {
        return screenTab;
    }

    public void setDescription(TextOptionsTab description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setScreenTab(ScreenTab screenTab) {
        this.screenTab = screenTab;
    }
}
