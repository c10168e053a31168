/*
 * Shows HTML ad content in a RichMediaWebView inside a FrameLayout, which getView returns. init
 * must run before loadAd. It stores the context, request and callback, and builds the container
 * and a web view that either fills the container or takes the requested ad size. loadAd starts a
 * LoadTask, which fetches the ad, passes it through buildHtml and reports back through
 * loadCallback. destroy clears the shared fields, destroys the web view and cancels any pending
 * task.
 */
package com.mellerel.ads.banners.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mellerel.ads.resources.ResourceHelper;
import com.mellerel.ads.util.DimensionUtils;
import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdSize;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdProviderBase;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.widget.RichMediaWebView;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RichMediaBanner extends AdProviderBase {

    /**
     * Matches a script tag whose src is exactly "mraid.js", allowing whitespace between the tag's
     * parts. LoadTask uses it to choose the web view layout.
     */
    static final Pattern mraidScriptPattern =
            Pattern.compile("<script\\s*src\\s*=\\s*\"mraid.js\"\\s*>\\s*</script>");

    /**
     * Package-visible so that LoadTask and WebViewListener can read these fields. destroy sets all
     * of them to null.
     */
    Context         context;
    AdCallback<AdData> loadCallback;
    AdRequest<AdData> adRequest;
    RichMediaWebView webView;

    private FrameLayout container;

    /**
     * The pending load, or null. LoadTask clears it when it finishes, so at most one load runs at
     * a time.
     */
    LoadTask loadTask;

    protected String buildHtml(String html)
            throws AdException {
        String fullHtml;
        // A fragment without an "<html" tag is wrapped in a whole page with a fixed viewport, the
        // bridge scripts and a centered div.
        if (!html.contains("<html")) {
            fullHtml = "<html><head>" +
                    "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>" +
                    "<style>body{margin: 0px; padding: 0px;} " +
                    ".middle {" +
                    "display: table; " +
                    "margin: 0 auto;" +
                    "}" +
                    "</style>" +
                    ResourceHelper.getInstance().getBridgeScripts(context) +
                    "</head>" +
                    "<body>" +
                    "<div class=\"middle\">" +
                    html +
                    "</div>" +
                    "</body></html>";
        } else {
            // A full page is parsed with Jsoup. The bridge scripts and centering style go into its
            // head, and any viewport meta tags are replaced by one fixed tag.
            Document doc = Jsoup.parse(html);
            doc.head().append(ResourceHelper.getInstance().getBridgeScripts(context));
            doc.head().append("<style>body{padding: 0px;} .middle {display: table; margin: 0 auto;}</style>");
            Elements elements = doc.head().select("meta[name=viewport]");
            if (elements.size() > 0) for (Element el : elements) el.remove();
            doc.head().append("<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\">");

            // The $1 group keeps the body's attributes, so <body class="x"> becomes <body
            // class="x"><div class="middle">. Only the first body tags are rewritten.
            fullHtml = doc.outerHtml()
                    .replaceFirst("<body([^>]*)>", "<body$1><div class=\"middle\">")
                    .replaceFirst("</body>", "</div></body>");
        }
        return fullHtml;
    }

    @Override
    public void loadAd() {
        // A call made while a load is pending is ignored.
        if (loadTask == null) {
            loadTask= new LoadTask(this);
            loadTask.start();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init(Context context, AdRequest<AdData> adRequest, AdCallback<AdData> callback) {
        super.init(context, adRequest, callback);
        this.context = context;
        this.adRequest   = adRequest;
        this.loadCallback = callback;
        container = new FrameLayout(context);
        // Keeps the container at least 50 dp tall before any content arrives.
        container.setMinimumHeight(DimensionUtils.dipToPixels(50, context));
        RelativeLayout.LayoutParams addLayoutParam =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.setLayoutParams(addLayoutParam);

        webView = new RichMediaWebView(context);
        webView.setListener(new WebViewListener(this));
        webView.setOrmmaInterface(new OrmmaBridge(this, webView, adRequest));
        FrameLayout.LayoutParams wvLayoutParam;
        // Scale-to-fit makes the web view fill the container. Otherwise it takes the requested
        // size in dp, with DEFAULT treated as 320x50.
        if (adRequest.getAdParameters().isScaleToFit()) {
            wvLayoutParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            AdSize size = adRequest.getAdParameters().getSize();
            if (size.equals(AdSize.DEFAULT))
                size = AdSize.BANNER_320x50;
            wvLayoutParam = new FrameLayout.LayoutParams(
                    DimensionUtils.dipToPixels(size.getWidth(),  context),
                    DimensionUtils.dipToPixels(size.getHeight(), context));
        }
        wvLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        webView.setLayoutParams(wvLayoutParam);
        container.addView(webView);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void destroy(AdCallback<AdData> callback) {
        // Clearing loadCallback makes WebViewListener skip later events. Any pending task is
        // cancelled after the web view is destroyed.
        context = null;
        loadCallback = null;
        adRequest = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    public void pause() {

    }
}
