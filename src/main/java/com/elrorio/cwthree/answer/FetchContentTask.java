/*
 * Downloads the text at url on a background thread, parses it into campaigns stored on the owning
 * CoinsFragment, and posts ButtonEnabler to the UI thread if any were found. It returns the raw
 * text, or an empty string after an IOException, which is only logged.
 */
package com.elrorio.cwthree.answer;

import android.os.AsyncTask;
import android.util.Log;

import com.elrorio.cwthree.data.CampaignParser;
import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class FetchContentTask extends AsyncTask<Void, Void, String> {
	final CoinsFragment owner;
	final String url;

	FetchContentTask(CoinsFragment coins, String url) {
		super();
		owner = coins;
		this.url = url;
	}

	private void updateButtonsOnUi() {
		owner.getActivity().runOnUiThread(new ButtonEnabler(this));
	}

	protected String downloadContent(Void[] params) {
		InputStream inputStream = null;
		String value = "";

		try {
			inputStream = new URL(url).openStream();
			value = StreamUtils.readStreamAsString(inputStream);
			owner.appwallOffers = CampaignParser.parseCampaigns(value, owner.getActivity());
			if (owner.appwallOffers != null && owner.appwallOffers.size() > 0) {
				// This runs off the UI thread, so the button change goes through runOnUiThread.
				updateButtonsOnUi();
			}
		} catch (IOException e) {
			Log.e("CW3", Log.getStackTraceString(e));
		} finally {
			EntityUtil.closeQuietly(inputStream);
		}
		return value;
	}

	@Override
	protected String doInBackground(Void... params) {
		return downloadContent(params);
	}

	protected void onDownloaded(String result) {
		// Calls AsyncTask's own onPostExecute, which does nothing with the result.
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(String result) {
		onDownloaded(result);
	}
}
