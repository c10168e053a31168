package com.elrorio.cwthree.activities;

/**
 * Shows the coins earned as a plain integer, which onPause reads back.
 */
class CoinsTextUpdater implements Runnable {

    final IncentOfferWall activity;

    CoinsTextUpdater(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.coinsView.setText(String.valueOf((int) activity.coinsEarned));
    }
}
