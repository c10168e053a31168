/*
 * Vungle callback that calls rewardTen only when an ad ends after being watched to completion; a
 * skipped ad gives nothing.
 */
package com.elrorio.cwthree.activities;

import com.vungle.publisher.VunglePub;

class VungleListener implements VunglePub.EventListener {

    final IncentOfferWall activity;

    VungleListener(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void onAdEnd(boolean completed) {
        if (completed)
            activity.rewardTen();
    }
}
