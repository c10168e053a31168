/*
 * Forwards VAST player callbacks to the owning adapter: ready starts playback and reports the ad
 * received, an error reports failure, and a click reports the ad opened, while dismiss and
 * completion do nothing.
 */
package com.mellerel.ads.vast;

import org.nexage.sourcekit.vast.VASTPlayer;

class VastPlayerEvents implements VASTPlayer.VASTPlayerListener {

    final VastVideoAdapter adapter;

    VastPlayerEvents(VastVideoAdapter adapter){
        super();
        this.adapter = adapter;
    }

    @Override
    public void vastReady() {
        this.adapter.player.play();
        this.adapter.notifyReceived();
    }

    @Override
    public void vastError(int error) {
        this.adapter.notifyFailed();
    }

    @Override
    public void vastDismiss() {

    }

    @Override
    public void vastComplete() {

    }

    @Override
    public void vastClick() {
        android.util.Log.d("Elrorio", "vastClick");
        this.adapter.notifyOpened();
    }
}
