package com.elrorio.cwthree.answer;

import android.util.Log;

import java.sql.SQLException;

class ScreenReloader implements Runnable {
    private final ProgressTicker owner;

    ScreenReloader(ProgressTicker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.fragment.showFaults();
        } catch (SQLException e) {
            Log.e("CW3", Log.getStackTraceString(e));
        }
    }
}
