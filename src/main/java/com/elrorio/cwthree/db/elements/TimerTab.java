/*
 * Maps a timer's display settings through ORMLite: string colors, an int second value, a takesTime
 * value with a double index, a title with its text size, and a timer text size. TextsTab rows
 * point back to it through their id_timer column, so a timer is saved before its texts. Every
 * field, including the generated id, has a getter and a setter.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class TimerTab {

    /**
     * Generated by ORMLite on create; setId overrides it, which changes which row an update
     * targets and which id dependent TextsTab rows would store.
     */
    @DatabaseField(generatedId = true)
    private  int Id;

    @DatabaseField(columnName = "text_color")
    private String textColor;

    @DatabaseField(columnName = "second")
    private int second;

    @DatabaseField(columnName = "color")
    private String color;

    @DatabaseField(columnName = "background_color")
    private String backgroundColor;

    /**
     * Stored as a double while takesTime is an int, so the two keep different precision in the
     * database.
     */
    @DatabaseField(columnName = "index_takes_time")
    private double indexTakesTime;

    @DatabaseField(columnName = "takes_time")
    private int takesTime;

    @DatabaseField(columnName = "title_timer")
    private String titleTimer;

    @DatabaseField(columnName = "text_size_title")
    private int textSizeTitle;

    /**
     * Renaming any columnName here changes the schema ORMLite expects, so rows in an existing
     * table would no longer map to the field.
     */
    @DatabaseField(columnName = "texts_size_timer")
    private int textsSizeTimer;


    /**
     * Required by ORMLite to create instances when reading rows; fields stay at their defaults
     * until populated.
     */
    public TimerTab() {

    }

    /**
     * Takes its nine arguments in field declaration order and leaves the id at 0.
     */
    public TimerTab(String textColor, int second, String color, String backgroundColor, double indexTakesTime, int takesTime, String titleTimer, int textSizeTitle, int textsSizeTimer) {
        this.textColor = textColor;
        this.second = second;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.indexTakesTime = indexTakesTime;
        this.takesTime = takesTime;
        this.titleTimer = titleTimer;
        this.textSizeTitle = textSizeTitle;
        this.textsSizeTimer = textsSizeTimer;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getColor() {
        return color;
    }

    public int getId() {
        return Id;
    }

    public double getIndexTakesTime() {
        return indexTakesTime;
    }

    public int getSecond() {
        return second;
    }

    public int getTakesTime() {
        return takesTime;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSizeTitle() {
        return textSizeTitle;
    }

    public int getTextsSizeTimer() {
        return textsSizeTimer;
    }

    public String getTitleTimer() {
        return titleTimer;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIndexTakesTime(double indexTakesTime) {
        this.indexTakesTime = indexTakesTime;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setTakesTime(int takesTime) {
        this.takesTime = takesTime;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSizeTitle(int textSizeTitle) {
        this.textSizeTitle = textSizeTitle;
    }

    public void setTextsSizeTimer(int textsSizeTimer) {
        this.textsSizeTimer = textsSizeTimer;
    }

    public void setTitleTimer(String titleTimer) {
        this.titleTimer = titleTimer;
    }
}
