/*
 * Runs on the UI thread once campaigns arrive, re-enabling the owner's button_1 and button_3 and
 * giving them the coin button backgrounds.
 */
package com.elrorio.cwthree.answer;

import android.widget.Button;

import com.winx.wings.free.android.girls.R;

class ButtonEnabler implements Runnable {
	final FetchContentTask task;

	ButtonEnabler(FetchContentTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		Button small = (Button) task.owner.rootView.findViewById(R.id.button_1);
		small.setEnabled(true);
		small.setBackgroundDrawable(task.owner.getResources().getDrawable(R.drawable.coinbuttoneasy));
		Button large = (Button) task.owner.rootView.findViewById(R.id.button_3);
		large.setEnabled(true);
		large.setBackgroundDrawable(task.owner.getResources().getDrawable(R.drawable.coinbuttonhigh));
	}
}
