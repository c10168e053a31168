/*
 * Maps one button row for ORMLite: text, font, colours, size, state and timer values, plus foreign
 * keys to the ScreenTab and DialogTab the button belongs to. ButtonDAO filters on the id_screen
 * and id_dialog columns declared here. DialogTab in turn points back at a button through its own
 * button column, so each side of that link stores only the other's id.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class ButtonTab {

    /**
     * Filled by the database on insert. Objects built with the value constructor keep 0 here until
     * ORMLite's create call writes the generated key back.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(columnName = "text")
    private String text;

    @DatabaseField(columnName = "text_restart")
    private String textRestart;

    @DatabaseField(columnName = "font")
    private String font;

    @DatabaseField(columnName = "color_text")
    private String colorText;

    /**
     * The field is named radius but its column is color_radius, so any query that filters or sorts
     * on it must use the column name.
     */
    @DatabaseField(columnName = "color_radius")
    private float radius;

    @DatabaseField(columnName = "transition_step")
    private String transitionStep;

    @DatabaseField(columnName = "size_text")
    private int sizeText;

    @DatabaseField(columnName = "color")
    private String color;

    /**
     * Only the screen's id is stored. When a button is read back, this object carries just that id
     * unless it is refreshed through its DAO.
     */
    @DatabaseField(foreign = true, columnName = "id_screen")
    private ScreenTab screenTab;

    /**
     * Stored the same way as id_screen. A null dialog leaves the column null, and such buttons
     * never match getButtonsDialog.
     */
    @DatabaseField(foreign = true, columnName = "id_dialog")
    private DialogTab dialogTab;

    @DatabaseField(columnName = "state")
    private String state;

    @DatabaseField(columnName = "timer")
    private int timer;

    @DatabaseField(columnName = "type_button")
    private String typeButton;

    @DatabaseField(columnName = "button_advertising")
    private String buttonAdvertising;

    @DatabaseField(columnName = "location_button")
    private String locationButton;

    /**
     * ORMLite requires this constructor to build instances when rows are read.
     */
    public ButtonTab() {

    }

    /**
     * Sets every mapped column except Id. The parameter order does not follow the field order:
     * sizeText comes before color and transitionStep, and buttonAdvertising comes before
     * typeButton. Many neighbouring parameters are Strings, so a swapped argument still compiles.
     */
    public ButtonTab(String text, String textRestart, String font, String colorText, float radius, int sizeText,
                     String color, String transitionStep, ScreenTab screenTab, DialogTab dialogTab, String state,
                     int timer, String buttonAdvertising, String typeButton, String locationButton) {

        this.text = text;
        this.textRestart = textRestart;
        this.font = font;
        this.colorText = colorText;
        this.radius = radius;
        this.transitionStep = transitionStep;
        this.sizeText = sizeText;
        this.color = color;
        this.screenTab = screenTab;
        this.dialogTab = dialogTab;
        this.state = state;
        this.timer = timer;
        this.typeButton = typeButton;
        this.buttonAdvertising = buttonAdvertising;
        this.locationButton = locationButton;
    }

    public String getButtonAdvertising() {
        return buttonAdvertising;
    }

    public String getColor() {
        return color;
    }

    public String getColorText() {
        return colorText;
    }

    public DialogTab getDialogTab() {
        return dialogTab;
    }

    public String getFont() {
        return font;
    }

    public int getId() {
        return Id;
    }

    public String getLocationButton() {
        return locationButton;
    }

    public float getRadius() {
        return radius;
    }

    public ScreenTab getScreenTab() {
        return screenTab;
    }

    public int getSizeText() {
        return sizeText;
    }

    public String getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public String getTextRestart() {
        return textRestart;
    }

    public int getTimer() {
        return timer;
    }

    public String getTransitionStep() {
        return transitionStep;
    }

    public String getTypeButton() {
        return typeButton;
    }

    public void setButtonAdvertising(String buttonAdvertising) {
        this.buttonAdvertising = buttonAdvertising;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    public void setDialogTab(DialogTab dialogTab) {
        this.dialogTab = dialogTab;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * Lets code point the object at an existing row, for example before an update, since the value
     * constructor leaves Id at 0.
     */
    public void setId(int id) {
        Id = id;
    }

    public void setLocationButton(String locationButton) {
        this.locationButton = locationButton;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setScreenTab(ScreenTab screenTab) {
        this.screenTab = screenTab;
    }

    public void setSizeText(int sizeText) {
        this.sizeText = sizeText;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextRestart(String textRestart) {
        this.textRestart = textRestart;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public void setTransitionStep(String transitionStep) {
        this.transitionStep = transitionStep;
    }

    public void setTypeButton(String typeButton) {
        this.typeButton = typeButton;
    }
}
