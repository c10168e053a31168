/*
 * Stand-in for the Nexage VAST player (org.nexage.sourcekit.vast.VASTPlayer), a video player that
 * can't be had here. It takes the VAST XML, answers ready on the main thread when the XML names a
 * media file and error otherwise; it plays nothing.
 */
package org.nexage.sourcekit.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VASTPlayer {

    public static final int ERROR_NO_MEDIA_FILE = 3;

    public interface VASTPlayerListener {
        void vastReady();

        void vastError(int error);

        void vastDismiss();

        void vastComplete();

        void vastClick();
    }

    private final VASTPlayerListener listener;

    public VASTPlayer(Context context, VASTPlayerListener listener) {
        this.listener = listener;
    }

    public void loadVideoWithData(final String xml) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (xml != null && xml.matches("(?s).*<MediaFile(\\s[^>]*)?>\\s*[^<\\s].*"))
                    listener.vastReady();
                else
                    listener.vastError(ERROR_NO_MEDIA_FILE);
            }
        });
    }

    public void play() {
    }
}
