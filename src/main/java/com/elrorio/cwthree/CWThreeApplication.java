package com.elrorio.cwthree;

import android.app.Application;
import android.content.Context;

import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.util.DebugLog;
import com.mellerel.ads.util.FileCacheUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class CWThreeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// AppPrefs must be initialised before the setters below, which reset the ad position and
		// session tag on every process start.
		AppPrefs.init(this);
		AppPrefs.setAdPosition(0);
		AppPrefs.setSessionTag("");
		// Set here so it is ready before any activity calls HelperFactory.getHelper() in its
		// onCreate.
		HelperFactory.setHelper(getApplicationContext());
		initImageLoader(this);
		DebugLog.setEnabled(true);
		FileCacheUtils.loadDefaultCommonFiles(this);
	}

	@Override
	public void onTerminate() {
		HelperFactory.releaseHelper();
		super.onTerminate();
	}

	private void initImageLoader(Context ctx){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(52428800)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
ImageLoader.getInstance().init(config);
	}

}
