/*
 * Runs on the UI thread once AppwallLoadTask has filled the fragment's offers. It adds one offer
 * view per campaign to the appwall container, then reveals the appwall layout and button_1.
 */
package com.elrorio.cwthree.answer;

import android.view.View;

import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.utils.TextStyler;
import com.winx.wings.free.android.girls.R;

class AddOffersRunnable implements Runnable
{

	final AppwallLoadTask task;

	AddOffersRunnable(AppwallLoadTask appwallLoadTask)
	{
		this.task = appwallLoadTask;
	}

	@Override
	public void run()
	{
		boolean showDivider = false;

		for (Campaign offer : task.fragment.offers)
		{
			task.fragment.appwallContainer.addView(TextStyler.createOfferView(task.host, offer, showDivider, "CLICK_OFFER_FINAL_STEEP", task.fragment.screen.getStep()));
			// The first offer gets no divider and every later one does, so dividers only sit
			// between rows.
			showDivider = true;
		}

		task.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
		task.fragment.rootView.findViewById(R.id.button_1).setVisibility(View.VISIBLE);
	}
}
