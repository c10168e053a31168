package com.elrorio.cwthree.utils;

import android.content.Context;

import com.mellerel.ads.core.model.AdParameters;
import com.winx.wings.free.android.girls.R;

/**
 * The SDK's ad parameters for the app's three placements: banners, interstitials and video. They
 * differ only by the placement key.
 */
public class AdParamsBuilder {

    public static AdParameters buildParamsDefault(Context context) {
        return build(context, "default");
    }

    public static AdParameters buildParamsInterstitial(Context context) {
        return build(context, "interstitial");
    }

    public static AdParameters buildParamsVideo(Context context) {
        return build(context, "video");
    }

    private static AdParameters build(Context context, String placement) {
        return new AdParameters.Builder()
                .setAffId(context.getString(R.string.aff_id))
                .setPublisherId(context.getString(R.string.user_id))
                .setAppKey(context.getString(R.string.app_key))
                .setPlacementKey(placement)
                .build();
    }
}
