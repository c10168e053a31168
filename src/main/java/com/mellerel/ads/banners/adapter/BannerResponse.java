/*
 * Mutable holder for one banner reply: size, type, refresh interval, text, image, click target,
 * and flags for scaling and preflight. Setters fill it and some getters read it back. It does no
 * checking, so any value, null included, is kept as given.
 */
package com.mellerel.ads.banners.adapter;

public class BannerResponse {
    /**
     * Stays 0 until setStatus is called, and toString leaves it out.
     */
    private int status = 0;
    private int type;
    private int bannerWidth;
    private int bannerHeight;
    private int refresh;
    private String text;
    private String imageUrl;
    /**
     * Null when never set or set to null; toString then prints it as "null".
     */
    private ClickType clickType;
    private String clickUrl;
    private String urlType;
    private boolean scale;
    private boolean skipPreflight;

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setClickType(ClickType clickType) {
        this.clickType = clickType;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSkipPreflight(boolean skipPreflight) {
        this.skipPreflight = skipPreflight;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of every field except status; null strings appear as
        // "null" through string concatenation.
        return "Response [refresh=" + refresh + ", type=" + type
                + ", bannerWidth=" + bannerWidth + ", bannerHeight="
                + bannerHeight + ", text=" + text + ", imageUrl=" + imageUrl
                + ", clickType=" + clickType + ", clickUrl=" + clickUrl
                + ", urlType=" + urlType + ", scale=" + scale
                + ", skipPreflight=" + skipPreflight + "]";
    }
}
