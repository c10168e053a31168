package com.mellerel.ads.overlay.app;

import java.util.Map;

import com.mellerel.ads.core.model.Offer;
import com.mellerel.ads.core.model.OfferWall;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.util.AsyncJob;

class AdLoadTask extends AsyncJob {
    final OverlayActivity activity;

    AdLoadTask(OverlayActivity activity) {
        this.activity = activity;
    }


    /**
     * Requests an ad and picks its first offer.
     *
     * @return The first offer of the loaded ad
     * @throws ServerException with code 204 if the ad has no offers
     */
    protected Offer loadAd()
            throws ServerException {
        Map<String, Object> params = AdRequester.getInstance(activity.getApplicationContext()).requestOptions(activity.adParameters, false).getParams();
        OfferWall offerWall = (OfferWall) params.get("AdsProvider.EXTRA_AD");
        // A missing or empty item list is reported as ServerException code 204 rather than
        // returning null.
        if (offerWall.getItems() == null || offerWall.getItems().size() == 0) {
            throw new ServerException(204);
        } else {
            // Only the first offer is used; any further offers are ignored.
            return offerWall.getItems().get(0);
        }
    }

    protected void onAdLoaded(Offer result) {
        // The loadTask is cleared on success and on error alike.
        activity.loadTask = null;
        activity.bindOffer(result);
    }

    @Override
    protected void onError(Exception e) {
        activity.loadTask = null;
    }

    @Override
    protected void onResult(Object result) {
        // The background result is always the Offer returned by loadAd.
        onAdLoaded((Offer) result);
    }

    @Override
    protected Object doInBackground()
            throws ServerException {
        return loadAd();
    }

}
