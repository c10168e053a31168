/*
 * Shows an offer's icon in a linear layout: setting an offer stores it and passes its icon address
 * to the asynchronous image view.
 */
package com.mellerel.ads.overlay.widget;

import android.net.Uri;
import android.widget.LinearLayout;

import com.mellerel.ads.core.model.Offer;
import com.mellerel.ads.core.widget.AsyncImageView;

public class ParachuteView extends LinearLayout {
    private AsyncImageView imageView;
    private Offer item;

    private void setItem(Offer item) {
        this.item = item;
        // The icon string is parsed into a one-element URI array, the form setImageUris takes.
        imageView.setImageUris(new Uri[]{Uri.parse(item.getIcon())});
    }

    protected ParachuteView() {
        super(null);
    }
}
