/*
 * Calls the fragment's StatusCallback onClose on a background thread; it is started when button_1
 * is clicked, after the conversion is recorded.
 */
package com.elrorio.cwthree.answer;

import android.os.AsyncTask;

class ConversionTask extends AsyncTask<Void, Void, String>
{

	final FinalDownloadFragment fragment;

	ConversionTask(FinalDownloadFragment finalDownloadFragment)
	{
		this.fragment = finalDownloadFragment;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		fragment.listener.onClose();
		return "";
	}
}
