/*
 * Maps one dialog row for ORMLite. It holds the moment string used by DialogDAO.getDialogsMoment;
 * foreign keys to title and description TextOptionsTab rows, to a ButtonTab and to a ScreenTab; an
 * offer URL; and four no_dialog strings for a title, a text and two buttons.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class DialogTab {

    /**
     * Generated by the database on insert; the column takes the field name Id.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    /**
     * Compared by exact equality in getDialogsMoment, together with id_screen, so its spelling has
     * to match what callers pass.
     */
    @DatabaseField(columnName = "moment")
    private String moment;

    @DatabaseField(foreign = true, columnName = "title")
    private TextOptionsTab title;

    @DatabaseField(foreign = true, columnName = "description")
    private TextOptionsTab description;

    /**
     * Holds a ButtonTab id. ButtonTab also keeps a DialogTab foreign key, so the two tables refer
     * to each other, and DialogDAO.getDialogsButton searches by this column.
     */
    @DatabaseField(foreign = true, columnName = "button")
    private ButtonTab button;

    @DatabaseField(columnName = "url_offer")
    private String urlOffer;

    /**
     * After a query only the screen's id is filled in here, unless the object is refreshed.
     */
    @DatabaseField(foreign = true, columnName = "id_screen")
    private ScreenTab screenTab;

    @DatabaseField(columnName = "no_dialog_title")
    private String noDialogTitle;

    @DatabaseField(columnName = "no_dialog_text")
    private String noDialogText;

    @DatabaseField(columnName = "no_dialog_button_positive")
    private String noDialogButtonPositive;

    @DatabaseField(columnName = "no_dialog_button_negative")
    private String noDialogButtonNegative;

    /**
     * ORMLite uses this no-argument constructor when it reads rows.
     */
    public DialogTab() {

    }

    /**
     * Fills only the four foreign links. moment, urlOffer and the no_dialog strings stay null, and
     * Id stays 0 until the row is created.
     */
    public DialogTab(TextOptionsTab title, TextOptionsTab description, ButtonTab button, ScreenTab screenTab) {

        this.title = title;
        this.description = description;
        this.button = button;
        this.screenTab = screenTab;
    }

    public ButtonTab getButton() {
        return button;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public int getId() {
        return Id;
    }

    public String getMoment() {
        return moment;
    }

    public String getNoDialogButtonNegative() {
        return noDialogButtonNegative;
    }

    public String getNoDialogButtonPositive() {
        return noDialogButtonPositive;
    }

    public String getNoDialogText() {
        return noDialogText;
    }

    public String getNoDialogTitle() {
        return noDialogTitle;
    }

    public ScreenTab getScreenTab() {
        return screenTab;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public String getUrlOffer() {
        return urlOffer;
    }

    public void setButton(ButtonTab button) {
        this.button = button;
    }

    public void setDescription(TextOptionsTab description) {
        this.description = description;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public void setNoDialogButtonNegative(String noDialogButtonNegative) {
        this.noDialogButtonNegative = noDialogButtonNegative;
    }

    public void setNoDialogButtonPositive(String noDialogButtonPositive) {
        this.noDialogButtonPositive = noDialogButtonPositive;
    }

    public void setNoDialogText(String noDialogText) {
        this.noDialogText = noDialogText;
    }

    public void setNoDialogTitle(String noDialogTitle) {
        this.noDialogTitle = noDialogTitle;
    }

    public void setScreenTab(ScreenTab screenTab) {
        this.screenTab = screenTab;
    }

    public void setTitle(TextOptionsTab title) {
        this.title = title;
    }

    public void setUrlOffer(String urlOffer) {
        this.urlOffer = urlOffer;
    }
}
