package com.elrorio.cwthree;

import android.app.Application;
import android.content.Context;

import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AppPrefs;
import com.c.a.a.a.b.c;
import com.c.a.b.g_2;
import com.c.a.b.h;
import com.c.a.b.j;
import com.mellerel.ads.util.d;
import com.mellerel.ads.util.g;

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
		d.a(true);
		g.b(this);
	}

	@Override
	public void onTerminate() {
		HelperFactory.releaseHelper();
		super.onTerminate();
	}

	private void initImageLoader(Context ctx){
		h config = new j(ctx)
		.a(3)
		.a()
		.a(new c())
		.b(52428800)
		.a(com.c.a.b.a.h.LIFO)
		.b()
		.c();
g_2.a().a(config);
	}

}
