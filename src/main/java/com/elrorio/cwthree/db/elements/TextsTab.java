/*
 * Maps a text row through ORMLite that belongs to a TimerTab, stored as that timer's id in the
 * id_timer column.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class TextsTab {

    @DatabaseField(generatedId = true)
    private  int Id;

    @DatabaseField(columnName = "text")
    private String text;

    @DatabaseField(columnName = "id_timer", foreign = true)
    private TimerTab timerTab;


    public TextsTab() {
    }

    /**
     * Pass an already-saved TimerTab, since only its generated id is written.
     */
    public TextsTab(String text, TimerTab timerTab) {
        this.text = text;
        this.timerTab = timerTab;
    }

    /**
     * Returns 0 until ORMLite assigns the id on create.
     */
    public int getId() {
        return Id;
    }

    public String getText() {
        return text;
    }

    public TimerTab getTimerTab() {
        return timerTab;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimerTab(TimerTab timerTab) {
        this.timerTab = timerTab;
    }
}
