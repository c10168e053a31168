/*
 * Maps one fault row for ORMLite. It holds display values (icon, text, font, size, colour, title,
 * description, button text), offer values (URL, package, type) and two booleans. It is linked to a
 * screen through the id_screen foreign key that FaultDAO.getFailScreen filters on.
 */
package com.elrorio.cwthree.db.elements;

import com.j256.ormlite.field.DatabaseField;

public class FaultTab {

    /**
     * Generated by the database on insert; the column name is the field name Id.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    /**
     * The value constructor never sets this column, so objects made with it keep a null iconButton
     * until setIconButton is called.
     */
    @DatabaseField(columnName = "icon_button")
    private String iconButton;

    @DatabaseField(columnName = "icon")
    private String icon;

    @DatabaseField(columnName = "text")
    private String text;

    @DatabaseField(columnName = "font")
    private String font;

    @DatabaseField(columnName = "size")
    private int size;

    @DatabaseField(columnName = "color")
    private String color;

    @DatabaseField(columnName = "offer_url")
    private String offerUrl;

    /**
     * Stored in a column named check and read back through isCheck.
     */
    @DatabaseField(columnName = "check")
    private boolean check;

    /**
     * Only the ScreenTab's id is stored and read back; the rest of that object stays empty unless
     * it is refreshed through its DAO.
     */
    @DatabaseField(foreign = true, columnName = "id_screen")
    private ScreenTab screenTab;

    @DatabaseField(columnName = "offer_package")
    private String offerPackage;

    /**
     * The field isRating maps to the column rating. Its getter is isRating() and its setter is
     * setRating(), so a query filter on this value must use the column name rating.
     */
    @DatabaseField(columnName = "rating")
    private boolean isRating;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "text_size_description")
    private int textSizeDescription;

    @DatabaseField(columnName = "type_fault_offer")
    private String typeFaultOffer;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "text_button")
    private String textButton;

    /**
     * ORMLite needs this no-argument constructor to create objects while reading rows.
     */
    public FaultTab() {

    }

    /**
     * Sets every mapped column except Id and iconButton. Many parameters are neighbouring Strings,
     * or neighbouring ints such as size and textSizeDescription, so a swapped argument compiles
     * without warning.
     */
    public FaultTab(String icon, String text, String font, int size, String color, String offerUrl, boolean check, ScreenTab screenTab, String offerPackage, boolean isRating, String description, int textSizeDescription, String typeFaultOffer, String title, String textButton) {

        this.icon = icon;
        this.text = text;
        this.font = font;
        this.size = size;
        this.color = color;
        this.offerUrl = offerUrl;
        this.check = check;
        this.screenTab = screenTab;
        this.offerPackage = offerPackage;
        this.isRating = isRating;
        this.description = description;
        this.textSizeDescription = textSizeDescription;
        this.typeFaultOffer = typeFaultOffer;
        this.title = title;
        this.textButton = textButton;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getFont() {
        return font;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconButton() {
        return iconButton;
    }

    public String getOfferPackage() {
        return offerPackage;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public ScreenTab getScreenTab() {
        return screenTab;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public String getTextButton() {
        return textButton;
    }

    public int getTextSizeDescription() {
        return textSizeDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeFaultOffer() {
        return typeFaultOffer;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isRating() {
        return isRating;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconButton(String iconButton) {
        this.iconButton = iconButton;
    }

    public void setOfferPackage(String offerPackage) {
        this.offerPackage = offerPackage;
    }

    public void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }

    /**
     * Changes only the in-memory object; the rating column changes only after the object is passed
     * to the DAO's update.
     */
    public void setRating(boolean rating) {
        isRating = rating;
    }

    public void setScreenTab(ScreenTab screenTab) {
        this.screenTab = screenTab;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextButton(String textButton) {
        this.textButton = textButton;
    }

    public void setTextSizeDescription(int textSizeDescription) {
        this.textSizeDescription = textSizeDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeFaultOffer(String typeFaultOffer) {
        this.typeFaultOffer = typeFaultOffer;
    }
}
