package com.elrorio.cwthree.answer;

import android.os.AsyncTask;

/**
 * Calls callback.onClose off the main thread. callback is null once onDestroy has run.
 */
class NextStepTask extends AsyncTask<Void, Void, String> {
	final FinalScreenFragment activity;
    NextStepTask(FinalScreenFragment fragment) {
        this.activity = fragment;
    }
	@Override
    protected String doInBackground(Void... params) {
        activity.callback.onClose();
        return "";
    }
}
