/*
 * Relabels the spin button after a losing spin: SpinTimerTask posts it to the UI thread when the
 * three reels stop on different frames. The new text comes from the screen's first button row.
 */
package com.elrorio.cwthree.answer;

import android.util.Log;
import android.widget.Button;

import com.elrorio.cwthree.db.elements.ButtonTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;

class RestartLabelRunnable implements Runnable {
    final SpinTimerTask task;

    RestartLabelRunnable(SpinTimerTask spinTimerTask) {
        task = spinTimerTask;
    }

    @Override
    public void run() {
        try {
            // Only the first button row is read, so an empty list throws from get(0), and the
            // SQLException catch does not handle that.
            ButtonTab restartButton = HelperFactory.getHelper().getButtonDao().getButtonsScreen(task.fragment.screen.getId()).get(0);
            Button button = (Button) task.fragment.rootView.findViewById(R.id.button_1);
            button.setText(restartButton.getTextRestart());
        } catch (SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }
}
