/*
 * Reads ad settings from string resources looked up by name at run time. getAdType keeps the
 * resource value only when it names an AdType constant, ignoring case, and otherwise returns
 * "custom". The other getters return the raw value.
 */
package com.mellerel.ads.util;

import android.content.Context;
import android.text.TextUtils;

import com.mellerel.ads.resources.ResourceHelper;

import java.util.Locale;

public class AdConfig {

    public static String getAdType(Context context) {
        AdType adType = null;
        String adTypeValue = getStringResource("ad_type", context);
        try {
            // An empty or unknown value makes valueOf throw, which leaves adType null. For
            // example, "Medium" matches MEDIUM and returns "medium", while "big" returns "custom".
            adType = AdType.valueOf(adTypeValue.toUpperCase(Locale.US));
        } catch (Exception e) {
            DebugLog.logDebug("AdTypeException", AdLog.getStackTraceString(e));
        }

        if (!TextUtils.isEmpty(adTypeValue) && adType != null)
            return adTypeValue.toLowerCase(Locale.US);

        return "custom";
    }

    /**
     * Returns "" when the resource is absent or the lookup throws.
     */
    private static String getStringResource(String resourceCode, Context context) {
        String returnedString = "";
        try {
            ResourceHelper rh = ResourceHelper.getInstance();
            returnedString = context.getString(rh.getResourceId(resourceCode, "string", context));
        } catch (Exception e) {
            DebugLog.logError("StringAdTypeException", AdLog.getStackTraceString(e));
        }
        return returnedString;
    }

    public static String getCampaign(Context context) {
        return getStringResource("campaign", context);
    }

    public static String getCreatedDate(Context context) {
        return getStringResource("created_date", context);
    }
}
