package com.elrorio.cwthree.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CampaignParser {

    /**
     * The feed is a JSON array of {title, description, icon, link, package}. A feed that can't be
     * read gives an empty list.
     */
    public static List<Campaign> parseCampaigns(String json, Context context) {
        List<Campaign> campaigns = new ArrayList<Campaign>();
        try {
            JSONArray items = new JSONArray(json);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                campaigns.add(new Campaign(item.getString("title"), item.optString("description"),
                        item.optString("icon"), item.getString("link"), item.optString("package")));
            }
        } catch (JSONException e) {
            campaigns.clear();
        }
        return campaigns;
    }
}
