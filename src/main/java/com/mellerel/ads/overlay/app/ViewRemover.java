package com.mellerel.ads.overlay.app;

import android.view.View;
import android.view.ViewGroup;

class ViewRemover implements Runnable {
    final ViewGroup layer;
    final View view;

    ViewRemover(ViewGroup layer, View view) {
        this.layer = layer;
        this.view = view;
    }

    @Override
    public void run() {
        // Detaches the view from its layer, the activity's cloud or bird layer.
        layer.removeView(view);
    }
}
