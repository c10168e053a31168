/*
 * Immutable holder for one app-wall offer, filled once by its constructor. The coins step shows
 * the title and description, opens the link, and records the package name to check later for an
 * install.
 */
package com.elrorio.cwthree.data;

/**
 * One offer of an app-wall feed.
 */
public class Campaign {

    private final String title;
    private final String description;
    private final String icon;
    private final String link;
    /**
     * Compared with installed packages to decide whether the offer has earned its coins.
     */
    private final String packageName;

    public Campaign(String title, String description, String icon, String link, String packageName) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.link = link;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }
}
