/*
 * Stand-in for the AdColony SDK (a rewarded video ad), an ad/offer-wall service that can't be had here: there is never a video to show.
 */
package com.jirbo.adcolony;

public class ar {

    /** Asks for the confirmation dialog before the video. */
    public ar f() {
        return this;
    }

    /** Shows the video: there is none. */
    public void k() {
    }
}
