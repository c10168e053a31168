/*
 * Stand-in for the AdColony SDK (its reward listener), an ad/offer-wall service that can't be had here: told when a watched video earns a reward; the stand-in never does.
 */
package com.jirbo.adcolony;

public interface RewardListener {

    void onReward(boolean success);
}
