package com.mellerel.ads.core.request;

import android.app.Activity;
import android.view.View;

import com.mellerel.ads.core.model.AdData;

/**
 * A banner source for one network. load creates the view; show starts each (re)load.
 */
public interface BannerProvider extends AdResponse<AdData> {

	View getView();

	void load(Activity activity, AdRequest<AdData> request, AdCallback<AdData> callback);

	void show();

	void destroy(AdCallback<AdData> callback);

	void pause();
}
