/*
 * Builds the string map sent with named analytics events: affiliate, publisher and subapp values
 * from resources, the literal "cw3" and the stored step, plus age and gender only when AppPrefs
 * holds a non-empty value.
 */
package com.elrorio.cwthree.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.elrorio.cwthree.utils.AppPrefs;
import com.winx.wings.free.android.girls.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsParams {

	public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("aff", context.getString(R.string.aff_id));
        params.put("pub", context.getString(R.string.user_id));
        params.put("app", "cw3");
        params.put("subapp", context.getString(R.string.subapp));
        params.put("step", String.valueOf(AppPrefs.getStep()));
        // Age counts whole calendar years, current year minus birth year, with month and day
        // ignored.
        if (!TextUtils.isEmpty(AppPrefs.getBirthYear())) {
            params.put("age", Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(AppPrefs.getBirthYear())));
        }
        if (!TextUtils.isEmpty(AppPrefs.getGender())) {
            params.put("gender", AppPrefs.getGender());
        }
        return params;
    }
}
