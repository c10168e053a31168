/*
 * Dismisses the OfferDialog it holds when tapped; OfferDialog attaches it to its close icon.
 */
package com.elrorio.cwthree.answer;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final OfferDialog dialog;
	final CoinsFragment owner;

	CloseDialogListener(OfferDialog dialog, CoinsFragment owner) {
		super();
		this.dialog = dialog;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
