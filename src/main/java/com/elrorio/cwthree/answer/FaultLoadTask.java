package com.elrorio.cwthree.answer;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.StreamUtils;
import com.elrorio.cwthree.utils.ConfigLoader;
import com.winx.wings.free.android.girls.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

class FaultLoadTask extends AsyncTask<Void, Void, String> {
    private final ScreenFragment fragment;

    FaultLoadTask(ScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... voids) {
        InputStream in = null;
        String response = "";
        try {
            String url = fragment.screen.getUrlListFault() + "app=" + fragment.getString(R.string.app_key) + "&subapp=" + fragment.getString(R.string.subapp)
                    + "&package=" + fragment.getActivity().getPackageName() + "&aff=" + fragment.getString(R.string.aff_id)
                    + "&pub=" + fragment.getString(R.string.user_id) + "&category=" + fragment.screen.getTypeFault();
            in = new URL(url).openStream();
            response = StreamUtils.readStreamAsString(in);
        } catch (IOException e) {
            // The empty response makes onPostExecute finish the screen, once, on the UI thread.
            Log.e("CW3", Log.getStackTraceString(e));
        } finally {
            EntityUtil.closeQuietly(in);
        }
        Log.d("CW333", response);
        return response;
    }

    @Override
    protected void onPostExecute(String jsonStr) {
        super.onPostExecute(jsonStr);
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                fragment.adManager.showFinishScreenAd(fragment.screen);
                return;
            }

            JSONArray faultsArray = new JSONArray(jsonStr);
            ConfigLoader.saveFaults(faultsArray, fragment.screen);

        } catch (JSONException | SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
            fragment.adManager.showFinishScreenAd(fragment.screen);
        }
    }
}
