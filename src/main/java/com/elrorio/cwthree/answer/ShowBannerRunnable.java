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

		// Same banner rule as populateScreen, so both paths show banners the same way.
		if(task.fragment.screen.getCountBanner() != 0){
			task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
			task.fragment.bannerHelper.showBanners(task.fragment.screen.getCountBanner());
		}else if(task.fragment.screen.getAppwallUrl() == null && task.fragment.screen.getCountBanner() == 0){
			task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
			task.fragment.bannerHelper.showBanners(5);
		}

		task.fragment.rootView.findViewById(R.id.button_1).setEnabled(true);

	}

}
