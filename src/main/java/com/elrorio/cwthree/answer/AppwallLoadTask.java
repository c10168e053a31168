/*
 * Fetches the appwall URL off the main thread and parses the body into campaigns stored on the
 * fragment. The UI work goes back through the host activity: AddOffersRunnable when at least one
 * campaign came back, and ShowBannerRunnable otherwise or on any exception.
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

class AppwallLoadTask extends AsyncTask<Void, Void, String>
{

	final FinalDownloadFragment fragment;

	final String url;

	// Taken while the fragment is attached: getActivity() gives null once it has left.
	final Activity host;

	AppwallLoadTask(FinalDownloadFragment offerScreenFragment, String url)
	{
		this.fragment = offerScreenFragment;
		this.url = url;
		this.host = offerScreenFragment.getActivity();
	}

	@Override
	protected String doInBackground(Void... params)
	{
		String resultString = "";
		InputStream inputStream = null;

		try
		{
			URL url = new URL(this.url);
			inputStream = url.openStream();
			resultString = StreamUtils.readStreamAsString(inputStream);

			fragment.offers = CampaignParser.parseCampaigns(resultString, host);

			if (fragment.offers.size() > 0)
			{
				host.runOnUiThread(new AddOffersRunnable(this));
			}
			else
			{
				// An empty list is thrown as a failure so it reaches the same banner fallback as a
				// network or parse error.
				throw new Exception();
			}

		}
		// no offers could be loaded: fall back to the banners
		catch (Exception e)
		{
			host.runOnUiThread(new ShowBannerRunnable(this));
			Log.e("CW3", Log.getStackTraceString(e));
		}
		finally
		{
			// Runs on every path; inputStream is still null here if opening the URL failed.
			EntityUtil.closeQuietly(inputStream);
		}

		return resultString;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
	}
}
