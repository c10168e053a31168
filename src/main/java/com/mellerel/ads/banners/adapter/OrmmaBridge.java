/*
 * An MraidBridge bound to a banner's web view and request, which also holds a reference to the
 * owning RichMediaBanner.
 */
package com.mellerel.ads.banners.adapter;

import com.mellerel.ads.core.ormma.MraidBridge;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.widget.RichMediaWebView;

class OrmmaBridge extends MraidBridge {
    final RichMediaBanner owner;
    OrmmaBridge(RichMediaBanner owner, RichMediaWebView richMediaWebView, AdRequest adRequest) {
        super(richMediaWebView, adRequest);
        this.owner = owner;
    }
}
