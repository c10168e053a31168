/*
 * Background job that fetches ad options for VideoAdManager through the app wall request and
 * validates them for "video". A valid result goes to the manager's onOptionsLoaded, which picks a
 * network and shows or preloads it. Any exception, including a rejected result, clears the
 * manager's task and reports onOptionsFailed to its listener.
 */
package com.mellerel.ads.video;

import android.content.Context;

import com.mellerel.ads.core.model.AdNetwork;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.request.AdResult;
import com.mellerel.ads.core.util.AdValidator;
import com.mellerel.ads.core.util.AsyncJob;
import com.mellerel.ads.util.AdLog;
import com.mellerel.ads.util.DebugLog;

class OptionsLoadTask extends AsyncJob {
	final VideoAdManager manager;
	private final Context context;
	private final AdParameters parameters;

	public OptionsLoadTask(VideoAdManager manager, Context context, AdParameters parameters) {
		super();
		this.manager = manager;
		// Keeps the application context, so the job does not hold on to the activity while it
		// runs.
		this.context = context.getApplicationContext();
		this.parameters = parameters;
	}

	/**
	 * The options come from the app wall request under a fixed result key. When the validator
	 * rejects them, a ServerException with Integer.MAX_VALUE is thrown, so the failure reaches
	 * onError rather than onResult.
	 */
	protected AdOptions<AdNetwork> loadOptions() throws ServerException {
		final AdResult result = AdRequester.getInstance(this.context).requestAppWall(this.parameters);
		final AdOptions<AdNetwork> options = (AdOptions<AdNetwork>) result.getParams().get("AdsProvider.EXTRA_AD_OTPIONS");
		boolean valid = AdValidator.getInstance(context).isValid(this.parameters, options, "video");

		if (!valid) {
			throw new ServerException(Integer.MAX_VALUE);
		}
		return options;
	}

	protected void onOptionsLoaded(AdOptions<AdNetwork> options) {
		DebugLog.logDebug("TAG_MARTIN options_result", options.toString());
		this.manager.onOptionsLoaded(options);
	}

	@Override
	protected void onError(Exception ex) {
		// Clearing the task lets a later show() retry the load.
		this.manager.loadTask = null;
		DebugLog.logDebug("VideoAds", "Failed load options " + AdLog.getStackTraceString(ex));
		// The listener is optional; without one, a failure is only logged.
		if (this.manager.listener != null) {
			this.manager.listener.onOptionsFailed(this.manager);
		}
	}

	@Override
	protected void onResult(Object result) {
		@SuppressWarnings("unchecked")
		final AdOptions<AdNetwork> options = (AdOptions<AdNetwork>)result;
		onOptionsLoaded(options);
	}

	@Override
	protected Object doInBackground() throws ServerException{
		return loadOptions();
	}

}
