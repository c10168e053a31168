package com.elrorio.cwthree.answer;

import android.os.AsyncTask;
import android.util.Log;

import com.elrorio.cwthree.data.CampaignParser;
import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the campaign feed on a background thread and stores the parsed offers on the fragment.
 */
class FetchContentTask extends AsyncTask {
	final CoinsFragment owner;
	final String url;

	FetchContentTask(CoinsFragment coins, String url) {
		super();
		owner = coins;
		this.url = url;
	}

	private void updateButtonsOnUi() {
		// Views may be touched only on the UI thread, so the enabler is posted there.
		owner.getActivity().runOnUiThread(new ButtonEnabler(this));
	}

	protected String downloadContent(Void avoid[]) {
		InputStream inputstream = null;
		String value = "";

		try {
			inputstream = (new URL(url)).openStream();
			value = StreamUtils.readStreamAsString(inputstream);
			owner.appwallOffers = CampaignParser.parseCampaigns(value, owner.getActivity());
			// Buttons are enabled only when at least one offer was parsed. On IOException the
			// returned text stays empty.
			if (owner.appwallOffers != null && owner.appwallOffers.size() > 0) {
				updateButtonsOnUi();
			}
		} catch (IOException ioexception) {
			Log.e("CW3", Log.getStackTraceString(ioexception));
		} finally {
			EntityUtil.closeQuietly(inputstream);
		}
		return value;
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return downloadContent((Void[]) aobj);
	}

	protected void onDownloaded(String s) {
		super.onPostExecute(s);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onDownloaded((String) obj);
	}
}
