/*
 * Reacts to video ad events by crediting the owning listener's fragment with the coin count in its
 * second button row's text and, when AppPrefs enables the banner wall, opening
 * BannerWallListActivity. Options being ready only credits coins; a failure or a click credits
 * coins and opens the wall, but only when it is enabled; dismissal does nothing.
 */
package com.elrorio.cwthree.answer;

import android.content.Intent;

import com.elrorio.cwthree.activities.BannerWallListActivity;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.video.VideoAdListener;
import com.mellerel.ads.video.VideoAdManager;

class BannerWallAdListener implements VideoAdListener {
	final ButtonClickListener buttonListener;

	BannerWallAdListener(ButtonClickListener buttonListener) {
		super();
		this.buttonListener = buttonListener;
	}

	@Override
	public void onOptionsReady(VideoAdManager manager) {
		// The row text must be a plain integer, as parseInt throws otherwise.
		buttonListener.fragment.addCoins(Integer.parseInt(buttonListener.fragment.buttonTabs
			.get(1).getText()));
	}

	@Override
	public void onOptionsFailed(VideoAdManager manager) {
		if (AppPrefs.isBannerWallEnabled()) {
			buttonListener.fragment.addCoins(Integer.parseInt(buttonListener.fragment.buttonTabs
				.get(1).getText()));
			Intent intent = new Intent(buttonListener.fragment.getActivity(), BannerWallListActivity.class);
			buttonListener.fragment.startActivity(intent);
		}
	}

	@Override
	public void onAdDismissed(VideoAdManager manager) {
	}

	@Override
	public void onAdClicked(VideoAdManager manager) {
		if (AppPrefs.isBannerWallEnabled()) {
			buttonListener.fragment.addCoins(Integer.parseInt(buttonListener.fragment.buttonTabs
				.get(1).getText()));
			Intent intent = new Intent(buttonListener.fragment.getActivity(), BannerWallListActivity.class);
			buttonListener.fragment.startActivity(intent);
		}
	}
}
