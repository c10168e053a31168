package com.elrorio.cwthree.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.elrorio.cwthree.answer.SplashFragment;
import com.elrorio.cwthree.callbacks.StatusCallback;
import com.elrorio.cwthree.db.elements.NavigationTab;
import com.elrorio.cwthree.db.elements.ScreenTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.elrorio.cwthree.utils.AdManager;
import com.elrorio.cwthree.utils.AppPrefs;
import com.elrorio.cwthree.utils.AssetFileCopier;
import com.elrorio.cwthree.utils.CrashReporter;
import com.elrorio.cwthree.utils.IntentFactory;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;
import java.util.List;

/**
 * The launcher: shows the splash, then the config's navigation entries one after another. A step
 * that is done calls onError; the end of the run, onClose, installs the bundled app. Both may come
 * from worker threads, so they are posted to the UI thread.
 */
public class MainActivity extends FragmentActivity implements StatusCallback {

    private AssetFileCopier apkCopier;
    /** The navigation entry on show; -1 while the splash shows. */
    private int entry = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apkCopier = new AssetFileCopier(this, "package.apk", "applications/package.apk");
        CrashReporter.install(this, this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        AppPrefs.init(this);
        if (savedInstanceState == null) {
            show(new SplashFragment());
        } else {
            entry = savedInstanceState.getInt("entry");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("entry", entry);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * The next navigation entry: its screen id becomes the current screen, and its screen's type
     * picks the step. After the last entry the run ends.
     */
    private void showNextStep() {
        try {
            List<NavigationTab> navigation = HelperFactory.getHelper().getNavigationDao().getAllNavigations();
            if (++entry >= navigation.size()) {
                onClose();
                return;
            }
            String screenId = navigation.get(entry).getValue();
            AppPrefs.setScreenType(screenId);
            ScreenTab screen = HelperFactory.getHelper().getScreenDao().getScreensType(screenId).get(0);
            show(AdManager.createStepFragment(screen.getType()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNextStep();
            }
        });
    }

    @Override
    public void onClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(IntentFactory.installIntent(apkCopier.getFile()), 44);
                finish();
            }
        });
    }

    @Override
    public void onSuccess(String id) {
    }
}
