/*
 * Maps a row of global display options through ORMLite: two string columns plus two foreign-key
 * columns that point at TextOptionsTab rows holding styled text.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class GlobalOptionsTab {



    @DatabaseField(generatedId = true)
    private  int Id;

    @DatabaseField(columnName = "background")
    private String background;

    @DatabaseField(columnName = "icon")
    private  String icon;

    /**
     * Only the referenced row's generated id is stored, so save the TextOptionsTab first; on read
     * the object carries just that id until refreshed.
     */
    @DatabaseField(columnName = "title", foreign = true)
    private TextOptionsTab title;

    @DatabaseField(columnName = "description", foreign = true)
    private TextOptionsTab description;


    /**
     * ORMLite uses this no-argument constructor when building instances from rows.
     */
    public GlobalOptionsTab() {

    }

    /**
     * Leaves title and description null, so both foreign columns are written as null.
     */
    public GlobalOptionsTab(String background, String icon) {
        this.background = background;
        this.icon = icon;
    }

    public GlobalOptionsTab(String background, String icon, TextOptionsTab title, TextOptionsTab description) {
        this.background = background;
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    public String getBackground() {
        return background;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDescription(TextOptionsTab description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(TextOptionsTab title) {
        this.title = title;
    }
}
