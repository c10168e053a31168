package com.elrorio.cwthree.answer;

import android.os.AsyncTask;

import com.elrorio.cwthree.callbacks.StatusCallback;

/**
 * Calls the fragment's callback.onClose off the main thread. The callback is taken when the task
 * is made, because the fragment's field is null once onDestroy has run.
 */
class NextStepTask extends AsyncTask<Void, Void, String> {
	final FinalScreenFragment fragment;
	final StatusCallback callback;
    NextStepTask(FinalScreenFragment fragment) {
        this.fragment = fragment;
        this.callback = fragment.callback;
    }
	@Override
    protected String doInBackground(Void... params) {
        callback.onClose();
        return "";
    }
}
