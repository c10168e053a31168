package com.elrorio.cwthree.answer;

import android.content.Intent;

import com.elrorio.cwthree.activities.BannerWallListActivity;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.video.VideoAdListener;
import com.mellerel.ads.video.VideoAdManager;

/**
 * In every case the coin reward comes from the text of the fragment's second button row, which
 * must parse as an integer.
 */
class BannerWallAdListener implements VideoAdListener {
	final ButtonClickListener outer;

	BannerWallAdListener(ButtonClickListener buttonclicklistener) {
		super();
		outer = buttonclicklistener;
	}

	@Override
	public void onOptionsReady(VideoAdManager videoadmanager) {
		// Ready options always credit coins. Failure and click credit coins only when the banner
		// wall is enabled, and then open its list.
		outer.fragment.addCoins(Integer.parseInt(outer.fragment.buttonTabs
			.get(1).getText()));
	}

	@Override
	public void onOptionsFailed(VideoAdManager videoadmanager) {
		if (AppPrefs.isBannerWallEnabled()) {
			outer.fragment.addCoins(Integer.parseInt(outer.fragment.buttonTabs
				.get(1).getText()));
			Intent intent = new Intent(outer.fragment.getActivity(), BannerWallListActivity.class);
			outer.fragment.startActivity(intent);
		}
	}

	@Override
	public void onAdDismissed(VideoAdManager videoadmanager) {
	}

	@Override
	public void onAdClicked(VideoAdManager videoadmanager) {
		if (AppPrefs.isBannerWallEnabled()) {
			outer.fragment.addCoins(Integer.parseInt(outer.fragment.buttonTabs
				.get(1).getText()));
			Intent intent = new Intent(outer.fragment.getActivity(), BannerWallListActivity.class);
			outer.fragment.startActivity(intent);
		}
	}
}
