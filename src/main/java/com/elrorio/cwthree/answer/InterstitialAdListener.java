/*
 * Receives interstitial ad events for the second coin button and credits the fragment with coins.
 * The amount is the text of buttonTabs entry 1 parsed as an integer. When the banner wall is
 * enabled, a failed load or a closed ad also credits that amount and opens BannerWallListActivity;
 * when it is disabled, those two events do nothing.
 */
package com.elrorio.cwthree.answer;

import android.content.Intent;
import android.util.Log;

import com.elrorio.cwthree.activities.BannerWallListActivity;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.interstitial.manager.InterstitialCallback;
import com.mellerel.ads.interstitial.manager.InterstitialManager;

class InterstitialAdListener implements InterstitialCallback{

    final ButtonClickListener buttonListener;

    InterstitialAdListener(ButtonClickListener buttonListenerIn){
        buttonListener=buttonListenerIn;
    }

    @Override
    public void onAdReceived(InterstitialManager manager){
        // Integer.parseInt throws NumberFormatException unless the text is a plain integer: "50"
        // adds 50, while "50 coins" throws.
        buttonListener.fragment.addCoins(Integer.parseInt(buttonListener.fragment.buttonTabs.get(1).getText()));
    }

    @Override
    public void onAdReceiveFailed(InterstitialManager manager){
        if(AppPrefs.isBannerWallEnabled()){
            buttonListener.fragment.addCoins(Integer.parseInt(buttonListener.fragment.buttonTabs.get(1).getText()));
            Intent intent=new Intent(buttonListener.fragment.getActivity(), BannerWallListActivity.class);
            buttonListener.fragment.startActivity(intent);
        }
    }

    @Override
    public void onAdOpened(InterstitialManager manager){
        Log.d("InterstitialListener", "onAdReady");
    }

    @Override
    public void onAdClosed(InterstitialManager manager){
        if(AppPrefs.isBannerWallEnabled()){
            buttonListener.fragment.addCoins(Integer.parseInt(buttonListener.fragment.buttonTabs.get(1).getText()));
            Intent intent=new Intent(buttonListener.fragment.getActivity(), BannerWallListActivity.class);
            buttonListener.fragment.startActivity(intent);
        }
    }
}
