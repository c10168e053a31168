package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

/**
 * One entry of the config's "navigation" array: the id of a screen, stored in array order.
 */
public class NavigationTab {

    @DatabaseField(generatedId = true)
    private  int Id;

    @DatabaseField(columnName = "value")
    private String value;

    /**
     * ORMLite needs this no-arg constructor to build rows it reads back.
     */
    public NavigationTab() {
    }

    public NavigationTab(String value) {
        this.value = value;
    }

    public int getId() {
        return Id;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
