package com.mellerel.ads.util;

/**
 * Class which contains information received from Google Play service
 */
public class AdvertisingInfo {
    /**
     * Estimated identificator for user
     */
    private String id;

    /**
     * Whether the user limited ad tracking, as read from Play services.
     */
    private boolean limitAdTracking;

    /**
     * Leaves id null and limitAdTracking false.
     */
    public AdvertisingInfo() {
        super();
    }



    public AdvertisingInfo(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }



    public String getId() {
        return id;
    }



    public boolean isLimitAdTracking() {
        return limitAdTracking;
    }
}
