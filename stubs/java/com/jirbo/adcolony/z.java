/*
 * Stand-in for the AdColony SDK (its ad-availability listener), an ad/offer-wall service that can't be had here: told whether ads are available.
 */
package com.jirbo.adcolony;

public interface z {

    void a(boolean available);
}
