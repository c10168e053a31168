package com.elrorio.cwthree.answer;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final OfferDialog dialog;
	final CoinsFragment owner;

	CloseDialogListener(OfferDialog offerdialog, CoinsFragment coins) {
		super();
		dialog = offerdialog;
		owner = coins;
	}

	@Override
	public void onClick(View view) {
		// The close icon only dismisses the dialog, and nothing is reported to the fragment.
		dialog.dismiss();
	}
}
