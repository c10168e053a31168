package com.elrorio.cwthree.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import com.mellerel.ads.util.EntityUtil;
import com.mellerel.ads.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Class to retrieve a file from assets directory.
 */
@SuppressLint("WorldReadableFiles")
public class AssetFileCopier {
    private final Context context;
    private final String fileName;
    private final String assetName;

    /**
     * Constructor of the class.
     *
     * @param context   Context of the application.
     * @param fileName  Name to create the file.
     * @param assetName Name to retrieve file from asset.
     */
    public AssetFileCopier(Context context, String fileName,
                           String assetName) {
        this.context = context;
        this.fileName = fileName;
        this.assetName = assetName;
    }

    /**
     * Resolves the name in the app's private files directory, where openFileOutput also writes.
     */
    private File fileFor(String localName) {
        return context.getFileStreamPath(localName);
    }

    /**
     * Copies the asset into that file and makes it world readable. Errors are printed and the file
     * is removed, so a later call copies it again. Both streams are closed on every path.
     */
    @SuppressWarnings("deprecation")
    private void copyAssetToFile() {
        AssetManager assets = context.getAssets();
        InputStream dataIn = null;
        FileOutputStream fileOut = null;
        try {
            dataIn = assets.open(assetName);
            fileOut = context.openFileOutput(fileName,
                    Context.MODE_WORLD_READABLE);
            StreamUtils.copyStream(dataIn, fileOut);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A partly written file would be returned as is from now on.
            context.deleteFile(fileName);
        } finally {
            EntityUtil.closeQuietly(dataIn);
            EntityUtil.closeQuietly(fileOut);
        }
    }

    /**
     * Retrieve the file.
     *
     * @return A File of the retrieved file.
     */
    public File getFile() {
        File file = fileFor(fileName);
        // The copy runs only once. An existing file is returned as is and never refreshed from the
        // asset.
        if (!file.exists()) {
            copyAssetToFile();
        }
        return file;
    }
}
