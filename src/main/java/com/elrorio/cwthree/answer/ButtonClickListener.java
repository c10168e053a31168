/*
 * Handles clicks on the four coin buttons of a CoinsFragment by switching on the clicked view's
 * id. Each branch first sends a named analytics event, then starts its own reward flow: a timed
 * dialog offer, an alternating interstitial or video ad, an offer dialog, or the offer wall. It
 * reads and writes the fragment's fields directly, including buttonTabs and dialogTabs by list
 * position and the interstitialNext toggle. It passes itself to the ad listeners so they can reach
 * the same fragment.
 */
package com.elrorio.cwthree.answer;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.utils.AdParamsBuilder;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.TextStyler;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.interstitial.manager.InterstitialManager;
import com.mellerel.ads.video.VideoAdManager;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;

class ButtonClickListener implements View.OnClickListener{
    /**
     * Fragment whose lists, views and ad fields every branch uses; the ad listeners reach the
     * fragment through this field too.
     */
    final CoinsFragment fragment;

    ButtonClickListener(CoinsFragment coinsFragmentIn){
        fragment=coinsFragmentIn;
    }

    @Override
    public void onClick(View view){
        // A click on a view with any other id matches no case and does nothing.
        switch(view.getId()){
            case R.id.button_1:
                Analytics
                        .getInstance(fragment.getActivity())
                        .sendNamedEvent("CLICK_COINS_BUTTON_ONE", AnalyticsParams
                                .buildParams(fragment.getActivity()));
                // The button is disabled before the timer check, so a button whose tab timer is 0
                // stays disabled with the inactive drawable after this click.
                view.setEnabled(false);
                view.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable
                        .coinbuttoneasynotactive));

                try{
                    // Index 0 of buttonTabs and dialogTabs belongs to button_1, so both lists need
                    // at least one entry or get(0) throws IndexOutOfBoundsException.
                    if(fragment.buttonTabs.get(0).getTimer()!=0){
                        new TextStyler().startButtonTimer(fragment.buttonTabs.get(0), (Button)view, fragment.getResources().getDrawable(R.drawable
                                        .coinbuttoneasy),
                                fragment.coinsProgress);
                    }
                    fragment.showDialogOffer(fragment.dialogTabs.get(0));
                } catch(SQLException e){
                    // A SQLException from this block is only logged under tag CW3. If it is raised
                    // before showDialogOffer runs, the button stays disabled and no dialog
                    // appears.
                    Log.e("CW3", Log.getStackTraceString(e));
                }
                break;

            case R.id.button_2:
                Analytics
                        .getInstance(fragment.getActivity())
                        .sendNamedEvent("CLICK_COINS_BUTTON_TWO", AnalyticsParams
                                .buildParams(fragment.getActivity()));
                view.setEnabled(false);
                view.setBackgroundDrawable(fragment.getResources().getDrawable(R
                        .drawable.coinbuttonmediumnotactive));
                // button_2 uses buttonTabs entry 1, and the ad listeners also parse that entry's
                // text for the coin amount.
                if(fragment.buttonTabs.get(1).getTimer()!=0){
                    new TextStyler().startButtonTimer(fragment.buttonTabs.get(1), (Button)view, fragment.getResources().getDrawable(R
                                    .drawable.coinbuttonmedium),
                            fragment.coinsProgress);
                }
                // alternates between an interstitial and a video ad on each click
                if(fragment.interstitialNext){
                    fragment.interstitial=new InterstitialManager(fragment.getActivity(), AdParamsBuilder
                            .buildParamsInterstitial
                                    (fragment.getActivity()));
                    // The callback gets this listener so that it can reach the fragment and add
                    // coins when the ad reports back.
                    fragment.interstitial.setCallback(new InterstitialAdListener(this));
                    fragment.interstitial.show();
                } else{
                    VideoAdManager.getInstance().setListener(new BannerWallAdListener(this));
                    VideoAdManager.getInstance().start(AdParamsBuilder.buildParamsVideo(fragment
                                    .getActivity()),
                            fragment.getActivity());
                    VideoAdManager.getInstance().show();
                }
                // The flip runs after either branch, so clicks starting from true go interstitial,
                // video, interstitial.
                fragment.interstitialNext=!fragment.interstitialNext;
                break;

            case R.id.button_3:
                Analytics
                        .getInstance(fragment.getActivity())
                        .sendNamedEvent("CLICK_COINS_BUTTON_THREE", AnalyticsParams
                                .buildParams(fragment.getActivity()));
                try{
                    // This is written before the dialog is built, so it is stored even when
                    // building the OfferDialog throws.
                    AppPrefs.setPendingPackage("");
                    // The dialog is kept on the fragment as appwallDialog and uses dialogTabs
                    // entry 1, so that list needs at least two entries.
                    fragment.appwallDialog=new OfferDialog(fragment, fragment.getActivity(), fragment.dialogTabs.get(1));
                    fragment.appwallDialog.show();
                } catch(SQLException e){
                    Log.e("CW3", Log.getStackTraceString(e));
                }
                break;

            case R.id.button_4:
                Analytics
                        .getInstance(fragment.getActivity())
                        .sendNamedEvent("CLICK_COINS_BUTTON_OFFER_WALL", AnalyticsParams
                                .buildParams(fragment.getActivity()));
                fragment.openOfferWall();
                // Unlike the other branches, this one also hides the button and shows
                // loadingProgress, and nothing here restores either of them.
                view.setEnabled(false);
                view.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable
                        .coinbuttonhighnotactive));
                view.setVisibility(View.GONE);
                fragment.loadingProgress.setVisibility(View.VISIBLE);
                break;
        }
    }
}
