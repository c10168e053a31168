/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads.AdRequest): an ad request with
 * nothing in it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
