/*
 * Styles views from config rows: size, colour and optional asset font for text, buttons and fault
 * messages, plus a rounded coloured background for buttons. startButtonTimer shows a countdown on
 * a button and enables it at zero, and createOfferView builds one clickable row of an offer list.
 * Every styling method goes through style, so every colour string in a row must parse with
 * Color.parseColor.
 */
package com.elrorio.cwthree.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.callbacks.BannerCallback;
import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.elements.FaultTab;
import com.elrorio.cwthree.db.elements.TextOptionsTab;
import com.mellerel.ads.analytics.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.winx.wings.free.android.girls.R;

import java.util.Map;

/**
 * Applies the config's text, button and fault styles to views. Fonts are files under assets/fonts.
 */
public class TextStyler {

    public void applyTextOptions(Context context, TextView view, TextOptionsTab options) {
        view.setText(options.getText());
        style(context, view, options.getSize(), options.getColor(), options.getFont());
    }

    /**
     * Text, text style and a rounded background in the button's colour.
     */
    public void applyButtonOptions(Context context, Button button, ButtonTab options) {
        button.setText(options.getText());
        style(context, button, options.getSizeText(), options.getColorText(), options.getFont());
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(options.getRadius());
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as an
        // empty one, so the button's colour must be a form like #RRGGBB.
        background.setColor(Color.parseColor(options.getColor()));
        button.setBackgroundDrawable(background);
    }

    public void applyFaultTitle(Context context, TextView view, FaultTab fault) {
        // A fault with no title shows its text instead.
        view.setText(fault.getTitle() != null ? fault.getTitle() : fault.getText());
        style(context, view, fault.getSize(), fault.getColor(), fault.getFont());
    }

    public void applyFaultDescription(Context context, TextView view, FaultTab fault) {
        view.setText(fault.getDescription());
        // The description uses its own text size but shares the title's colour and font.
        style(context, view, fault.getTextSizeDescription(), fault.getColor(), fault.getFont());
    }

    /**
     * Counts the button's timer down on its face; at zero the button is enabled again with its
     * active background. The progress view keeps showing the coins.
     */
    public void startButtonTimer(final ButtonTab options, final Button button, final Drawable active, View progress) {
        // The label is saved before the ticks overwrite it with digits, so onFinish can put it
        // back.
        final CharSequence text = button.getText();
        // The timer is in seconds; a timer of 5 runs 5000 ms with a tick each 1000 ms, and each
        // tick shows the whole seconds left.
        new CountDownTimer(options.getTimer() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                button.setText(text);
                // Enabling and the active background come only at the end, so the button stays as
                // the caller set it while the countdown runs.
                button.setEnabled(true);
                button.setBackgroundDrawable(active);
            }
        }.start();
    }

    /**
     * One row of an offer list. A click sends eventName, remembers the offer's package for the
     * install check and opens its link.
     */
    public static View createOfferView(final Activity activity, final Campaign campaign, boolean showDivider,
            final String eventName, final int step) {
        // The row is inflated without a parent, so it is added to a list by the caller.
        View row = LayoutInflater.from(activity).inflate(R.layout.appwall_item, null);
        ((TextView) row.findViewById(R.id.textview_title)).setText(campaign.getTitle());
        ((TextView) row.findViewById(R.id.textview_description)).setText(campaign.getDescription());
        ImageLoader.getInstance().displayImage(campaign.getIcon(), (ImageView) row.findViewById(R.id.icon),
                BannerCallback.DISPLAY_OPTIONS);
        row.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event goes out first, before the app is left for the offer's link.
                Map<String, String> params = AnalyticsParams.buildParams(activity);
                params.put("step", String.valueOf(step));
                Analytics.getInstance(activity).sendNamedEvent(eventName, params);
                // The package is stored before the link opens, so the install check made on return
                // can find it.
                AppPrefs.setPendingPackage(campaign.getPackageName());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.getLink())));
            }
        });
        return row;
    }

    private static void style(Context context, TextView view, int size, String color, String font) {
        // setTextSize with a plain number uses scaled pixels.
        view.setTextSize(size);
        view.setTextColor(Color.parseColor(color));
        // Without a font name the view keeps its current typeface; with one, the file is loaded
        // from assets/fonts on each call.
        if (font != null)
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
    }
}
