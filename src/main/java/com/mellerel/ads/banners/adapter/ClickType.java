/*
 * Click target kinds with a case-insensitive name lookup: "inapp" gives INAPP, and null or an
 * unknown name gives null.
 */
package com.mellerel.ads.banners.adapter;

public enum ClickType {
    INAPP, BROWSER;

    public static ClickType fromString(String clickType) {
        for (ClickType ct: values()) {
            if (ct.name().equalsIgnoreCase(clickType)) {
                return ct;
            }
        }
        return null;
    }
}
