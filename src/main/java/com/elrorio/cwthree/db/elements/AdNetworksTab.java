/*
 * Maps one ad network row for ORMLite: plain columns for name, icon and button text, plus foreign
 * keys to two TextOptionsTab rows and one ScreenTab row. ORMLite builds instances through the
 * empty constructor, and the other constructor fills every column except the id.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class AdNetworksTab {

    /**
     * The database assigns this value when the row is created. Since no columnName is given, the
     * column takes the field name Id.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "icon")
    private String icon;

    /**
     * Stored as the id of a TextOptionsTab row. After a query only that id is filled in, unless
     * the referenced object is refreshed through its DAO; description below behaves the same.
     */
    @DatabaseField(foreign = true, columnName = "title")
    private TextOptionsTab title;

    @DatabaseField(foreign = true, columnName = "description")
    private TextOptionsTab description;

    @DatabaseField(columnName = "text_button")
    private String textButton;

    /**
     * AdNetworksDAO.getAdNetworksScreen filters on this id_screen column.
     */
    @DatabaseField(foreign = true, columnName = "id_screen")
    private ScreenTab screenTab;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows.
     */
    public AdNetworksTab() {

    }

    /**
     * Id stays 0 until ORMLite's create call writes the generated key back into the object.
     */
    public AdNetworksTab(String name, String icon, TextOptionsTab title, TextOptionsTab description, String textButton, ScreenTab screenTab) {

        this.name = name;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.textButton = textButton;
        this.screenTab = screenTab;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public ScreenTab getScreenTab() {
        return screenTab;
    }

    public String getTextButton() {
        return textButton;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public void setDescription(TextOptionsTab description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenTab(ScreenTab screenTab) {
        this.screenTab = screenTab;
    }

    public void setTextButton(String textButton) {
        this.textButton = textButton;
    }

    public void setTitle(TextOptionsTab title) {
        this.title = title;
    }
}
