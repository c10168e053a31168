/*
 * Background job that downloads the VAST document for a VastVideoAdapter's current request and
 * hands it back to the adapter. doInBackground fetches the body through ServerGateway. onResult
 * and onError then act only if this task is still the adapter's loadTask, so a replaced or
 * released task has no effect. A usable document goes straight to the player when a show was
 * requested; otherwise it is kept in vastXml and reported as ready.
 */
package com.mellerel.ads.vast;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.network.ServerGateway;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.util.AsyncJob;
import com.mellerel.ads.util.DebugLog;

class VastLoadTask extends AsyncJob {

    final VastVideoAdapter adapter;

    VastLoadTask(VastVideoAdapter adapter){
        super();
        this.adapter = adapter;
    }

    protected String loadVast() throws ServerException {
        DebugLog.logDebug("VastVideoAdapter", "doInBackground");
        final AdNetwork data = this.adapter.getRequest().getAdNetwork();
        final AdParameters params = this.adapter.getRequest().getAdParameters();
        // Fetches the VAST XML from the URL that buildUrl gives for the request's network with ad
        // type "vast".
        return ServerGateway.getInstance(adapter.getActivity())
                .getBody(AdRequester.getInstance(adapter.getActivity()).buildUrl(data, params, "vast"));
    }

    @Override
    protected void onError(Exception ex) {
        DebugLog.logDebug("VastVideoAdapter", "onFailed - >" + android.util.Log.getStackTraceString(ex));
        // Comparing against loadTask ignores failures from tasks that a later preload replaced or
        // that release cleared.
        if (this.adapter.loadTask == this) {
            this.adapter.notifyFailed();
        }
    }

    @Override
    protected void onResult(Object result) {
        onVastLoaded((String) result);
    }

    @Override
    protected Object doInBackground() throws ServerException {
        return loadVast();
    }

    protected void onVastLoaded(String result) {
        DebugLog.logDebug("Video", "onCompleted() result -> " + result);

        if (this.adapter.loadTask == this) {

            DebugLog.logDebug("VastVideoAdapter", "task==this");
            if (this.adapter.showRequested) {
                DebugLog.logDebug("VastVideoAdapter", "requestedShow==true");
                // The flag is cleared before loading, so this show request is handled only once.
                this.adapter.showRequested = false;

                DebugLog.logDebug("VastVideoAdapter", "loadVideoWithData->" + result);
                // A body that contains none of the three VAST element names counts as failed; any
                // one is enough, so a body with only "Creatives" is loaded.
                if (result.contains("MediaFile") == false && result.contains(("TrackingEvents")) == false && result.contains("Creatives") == false) {
                    this.adapter.notifyFailed();
                } else {
                    this.adapter.player.loadVideoWithData(result);
                }
            } else {
                // Preload path: a failure is reported as a preload failure, and a success stores
                // the XML for later play.
                if (result.contains("MediaFile") == false && result.contains(("TrackingEvents")) == false && result.contains("Creatives") == false) {
                    this.adapter.notifyPreloadFailed();
                } else {
                    this.adapter.notifyReady();
                    this.adapter.vastXml = result;
                }
            }
        }
    }
}
