package com.elrorio.cwthree.callbacks;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Declares no methods: its implementors share the image options they pass to the image loader.
 */
public interface BannerCallback{

    DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    DisplayImageOptions IMAGE_OPTIONS = DISPLAY_OPTIONS;
}
