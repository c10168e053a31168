/*
 * A singleton helper for image, script and drawable resources. openAsset first looks for a file as
 * a classpath resource under a fixed folder. If it is missing there, the file comes from a cache
 * that FileCacheUtils fills with default files. Images are rescaled against a 1.5 density
 * baseline, and button backgrounds are built as state lists of RoundedRectDrawable. The bridge
 * scripts are read once and kept for every later call.
 */
package com.mellerel.ads.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.mellerel.ads.drawables.RoundedRectDrawable;
import com.mellerel.ads.util.DebugLog;
import com.mellerel.ads.util.DimensionUtils;
import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.FileCacheUtils;
import com.mellerel.ads.util.StreamUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ResourceHelper {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile ResourceHelper instance = null;

    private String scriptCache;

    private ResourceHelper() {}

    public static ResourceHelper getInstance() {
        // The local copy avoids a second volatile read on the fast path. The lock is taken only
        // while no instance exists.
        ResourceHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (ResourceHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ResourceHelper();
                }
            }
        }
        return localInstance;
    }

    /**
     * Drops the extension after the last dot of the final path part. For example, "img/close.png"
     * gives "img/close", while "a.b/c" is unchanged because its dot comes before the last slash.
     */
    private String stripExtension(String filename) {
        if (filename == null)
            return null;
        final int index = findExtensionIndex(filename);
        return (index == -1) ? filename : filename.substring(0, index);
    }

    private int findExtensionIndex(String filename) {
        if (filename != null) {
            int extensionPos = filename.lastIndexOf('.');
            int lastSeparator = lastSeparatorIndex(filename);
            // With no dot and no separator, both indexes are -1, so -1 is returned, meaning no
            // extension.
            return lastSeparator > extensionPos ? -1 : extensionPos;
        } else {
            return -1;
        }
    }

    private int lastSeparatorIndex(String filename) {
        return (filename != null) ? Math.max(filename.lastIndexOf('/'),
                filename.lastIndexOf('\\')) : -1;
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 9.4 dp gives 18.8, which rounds to 19.
     */
    public int dpToPx(Context context, float value) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
        return Math.round(px);
    }

    /**
     * Returns 0 when no resource with that name and type exists in the app package.
     */
    public int getResourceId(String resourceName, String type, Context context) {
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, type, context.getPackageName());
    }

    public Drawable getSelectorDrawable(Context context, String filename, String pressedFilename) {
        StateListDrawable sd = new StateListDrawable();
        Drawable pressed = loadScaledBitmap(pressedFilename, context);
        Drawable regular = loadScaledBitmap(filename, context);
        // The pressed state is added first because a StateListDrawable uses the first matching
        // state set. Otherwise the enabled-only entry would also match while pressed.
        sd.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},
                pressed);
        sd.addState(new int[] {android.R.attr.state_enabled}, regular);
        return sd;
    }

    /**
     * Returns null when decoding yields no bitmap.
     */
    public Drawable loadScaledBitmap(String filename, Context context) {
        InputStream in = openAsset(filename);
        try {
            if (in == null) {
                FileCacheUtils.loadDefaultCommonFiles(context);
                try {
                    in = new FileInputStream(FileCacheUtils.getCachedFile(filename, context));
                } catch (IOException e) {
                    // A missing cached file is only printed, and decoding then goes on with
                    // whatever in holds.
                    e.printStackTrace();
                }
            }

            Bitmap originalBitmap = BitmapFactory.decodeStream(in);
            if (originalBitmap == null) return null;

            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            final float density = displayMetrics.density;
            final float targetDensity = 1.5f;

            // Scales by screen density divided by 1.5, never below 1 pixel. A 90x60 image becomes
            // 180x120 at density 3.0 and 60x40 at density 1.0.
            int destHeight = Math.max(1, Math.round(originalBitmap.getHeight() * density / targetDensity));
            int destWidth  = Math.max(1, Math.round(density * originalBitmap.getWidth() / targetDensity));

            Bitmap scaledBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);

            float ratioX = (float) destWidth  / originalBitmap.getWidth();
            float ratioY = (float) destHeight / originalBitmap.getHeight();
            float midX = destWidth    / 2.0f;
            float midY = destHeight   / 2.0f;

            Matrix m = new Matrix();
            // Scaling about the center, with the source drawn centered on that same point, maps
            // the source exactly onto the whole destination bitmap.
            m.setScale(ratioX, ratioY, midX, midY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(m);
            canvas.drawBitmap(originalBitmap,
                    midX - originalBitmap.getWidth()  / 2.0f,
                    midY - originalBitmap.getHeight() / 2.0f,
                    new Paint(Paint.FILTER_BITMAP_FLAG));

            return new BitmapDrawable(context.getResources(), scaledBitmap);
        } finally {
            // Closes whichever stream was opened, including on the null-return path.
            EntityUtil.closeQuietly(in);
        }
    }

    public InputStream openAsset(String name) {
        Class<ResourceHelper> cls = ResourceHelper.class;
        // Resources are read from a fixed classpath folder; null means the name is not there.
        return cls.getResourceAsStream("/com/mellerel/ads/searchbox/res/" + name);
    }

    public String getBridgeScripts(Context context) {
        // Built only once. A read failure still caches the partial script block, so later calls do
        // not read the files again.
        if (scriptCache == null) {
            StringBuilder html = new StringBuilder();
            html.append("<script language=\"javascript\">");
            try {
                // ormma.js comes first, then mraid.js, both inside a single script element.
                html.append(ResourceHelper.getInstance().readAssetText("ormma.js", context));
                html.append(ResourceHelper.getInstance().readAssetText("mraid.js", context));
            } catch (FileNotFoundException e) {
                String TAG = "ResourceHelper";
                DebugLog.logError(TAG, e.getLocalizedMessage());
            } catch (IOException e) {
                e.printStackTrace();
            }
            html.append("</script>");
            scriptCache = html.toString();
        }

        return scriptCache;
    }

    public Drawable createButtonBackground(Context context) {
        StateListDrawable sd = new StateListDrawable();
        // Uses a 9 dp radius converted to pixels. Both states share fill color 0, which is fully
        // transparent, and differ only in outline color.
        float radius = DimensionUtils.dipToPixels(9, context);
        Drawable pressed = new RoundedRectDrawable(Color.parseColor("#EAE5E5"), 0, radius);
        Drawable regular = new RoundedRectDrawable(Color.WHITE,                    0, radius);
        sd.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},
                pressed);
        sd.addState(new int[] {android.R.attr.state_enabled}, regular);
        return sd;
    }

    public String readAssetText(String assetName, Context context) throws IOException {
        FileCacheUtils.loadDefaultCommonFiles(context);
        InputStream in = openAsset(assetName);
        if (in == null) {
            FileCacheUtils.loadDefaultCommonFiles(context);
            try {
                in = new FileInputStream(FileCacheUtils.getCachedFile(assetName, context));
            } catch (IOException e) {
                e.printStackTrace();
                // Unlike in loadScaledBitmap, a missing cached file is rethrown to the caller, so
                // getBridgeScripts sees it.
                throw e;
            }
        }
        try {
            return StreamUtils.readStreamAsString(in);
        } finally {
            EntityUtil.closeQuietly(in);
        }
    }

    /**
     * Looks up a drawable by name with the extension removed, so "close.png" finds drawable
     * "close". An unknown name gives id 0, and getDrawable then throws
     * Resources.NotFoundException.
     */
    public Drawable loadDrawableResource(String uri, Context context) {
        String filename = stripExtension(uri);
        int id = getResourceId(filename, "drawable", context);
        return context.getResources().getDrawable(id);
    }

    /**
     * Unlike loadDrawableResource, this uses the name exactly as given, keeping any extension.
     */
    public int getDrawableId(String uri, Context context) {
        return getResourceId(uri, "drawable", context);
    }
}
