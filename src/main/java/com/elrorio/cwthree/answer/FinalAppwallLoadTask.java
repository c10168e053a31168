/*
 * Downloads appwall JSON from the screen's URL on a background thread and parses it into the
 * fragment's offer list. It then posts one of two runnables to the UI thread: one that adds the
 * offers, or one that hides the appwall and shows banners instead. The offer list is written here
 * before the adding runnable is posted, which lets that runnable read it.
 */
package com.elrorio.cwthree.answer;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.elrorio.cwthree.data.CampaignParser;
import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.StreamUtils;

import java.io.InputStream;
import java.net.URL;

class FinalAppwallLoadTask extends AsyncTask<Void, Void, String> {
	final FinalScreenFragment fragment;
    final String urlAppwall;
    // Taken while the fragment is attached: getActivity() gives null once it has left.
    final Activity host;
    FinalAppwallLoadTask(FinalScreenFragment fragment, String urlAppwall) {
        this.fragment = fragment;
        this.urlAppwall = urlAppwall;
        this.host = fragment.getActivity();
    }
	@Override
    protected String doInBackground(Void... params) {
        String json = "";
        InputStream stream = null;
        try {
            URL url = new URL(urlAppwall);
            stream = url.openStream();
            json = StreamUtils.readStreamAsString(stream);
            fragment.mOffers = CampaignParser.parseCampaigns(json, host);
            if (fragment.mOffers.size() > 0) {
                host.runOnUiThread(new FinalAddOffersRunnable(this));
            } else {
                // An empty offer list goes down the same path as a network or parse error.
                throw new Exception();
            }
        } catch (Exception e) {
            host.runOnUiThread(new HideAppwallRunnable(this));
            Log.e("CW3", Log.getStackTraceString(e));
        } finally {
            EntityUtil.closeQuietly(stream);
        }
        return json;
    }
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
    }
}
