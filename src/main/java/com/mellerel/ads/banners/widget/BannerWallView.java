package com.mellerel.ads.banners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.resources.ResourceHelper;

/**
 * Vertical stack of 50 dp BannerViews, as many as fit in the height, capped by maximumBanners.
 */
public class BannerWallView extends LinearLayout {

	private AdParameters params;

	private int maximumBanners;

	public BannerWallView(Context context, AttributeSet attributes) {
		super(context, attributes);
		setOrientation(LinearLayout.VERTICAL);
	}

	public int getMaximumBannersSize() {
		return maximumBanners;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Without parameters no banners are created.
		if (params == null) {
			return;
		}
		
		int bannerHeight = ResourceHelper.getInstance().dpToPx(getContext(), 50.0F);
		
		// Calculate how many maximum banners we can fit into BannerWallView.
		int i = 0;
		// Example: with bannerHeight 50 px, a 150 px height gives tops 0, 50 and 100; the +1 lets
		// an exact fit count.
		for (int top = 0; top < getHeight() - bannerHeight + 1; top+=bannerHeight) {
			// We don't need to add new banner if it already exists.
			if (getChildAt(i) == null) {
				BannerView bannerView = new BannerView(getContext());
				android.widget.LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getInstance().dpToPx(getContext(), 50.0F));
				// addViewInLayout avoids requesting another layout pass from inside onLayout.
				addViewInLayout(bannerView, i, layoutParams);
				bannerView.loadAd(params);
			}

			// Increment count.
			i++;

			// Stop once the maximum number of banners is reached.
			if (i == getMaximumBannersSize()) {
				// A maximum of 0 or less never matches here, so only the height limits the count.
				break;
			}
		}

		// Remove the extra banner views.
		while (i < getChildCount()) {
			BannerView bannerView = (BannerView)getChildAt(i);
			bannerView.destroy();
			// Removal shifts later children down, so index i stays put on each pass.
			removeViewInLayout(bannerView);
		}
	}

	public void setMaximumBannersSize(int maximumBanners) {
		this.maximumBanners = maximumBanners;
	}

	/**
	 * The parameters each banner of the wall loads with; the next layout pass creates them.
	 */
	public void setParams(AdParameters params) {
		this.params = params;
		requestLayout();
	}
}
