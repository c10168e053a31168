package com.elrorio.cwthree.answer;

import android.view.View;

import com.winx.wings.free.android.girls.R;

/**
 * Fallback when the appwall cannot be loaded. It hides the appwall, applies the banner rule
 * (screen count, or 5), and enables button_1 at once.
 */
class ShowBannerRunnable implements Runnable
{

	final AppwallLoadTask task;

	ShowBannerRunnable(AppwallLoadTask appwallLoadTask)
	{
		this.task = appwallLoadTask;
	}

	@Override
	public void run()
	{
		task.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.GONE);

		// The banner rule: the screen's count, or 5 when it is zero. This runs only for a screen
		// with an appwall URL, so populateScreen's extra test for a missing URL is left out here.
		if(task.fragment.screen.getCountBanner() != 0){
			task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
			task.fragment.adManager.showBanners(task.fragment.screen.getCountBanner());
		}else{
			task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
			task.fragment.adManager.showBanners(5);
		}

		task.fragment.rootView.findViewById(R.id.button_1).setEnabled(true);

	}

}
