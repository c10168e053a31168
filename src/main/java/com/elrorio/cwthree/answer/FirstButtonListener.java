/*
 * Maps a dialog click to the first button row's type: a null type or "POSITIVE" calls
 * onPositiveDialogClick with the offer, "NEGATIVE" calls onNegativeDialogClick with the dialog,
 * and any other value does nothing. Unlike SecondButtonListener, a null type counts as positive.
 */
package com.elrorio.cwthree.answer;

import android.content.DialogInterface;

import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.db.elements.ButtonTab;

import java.util.List;

class FirstButtonListener implements android.content.DialogInterface.OnClickListener {
	final CoinsFragment owner;
	final List<ButtonTab> buttons;
	final Campaign offer;

	FirstButtonListener(CoinsFragment owner, List<ButtonTab> buttons, Campaign offer) {
		super();
		this.owner = owner;
		this.buttons = buttons;
		this.offer = offer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (buttons.get(0).getTypeButton() == null) {
			owner.onPositiveDialogClick(offer);
		} else if (buttons.get(0).getTypeButton() != null
			&& buttons.get(0).getTypeButton().equals("POSITIVE")) {
			owner.onPositiveDialogClick(offer);
		} else if (buttons.get(0).getTypeButton() != null
			&& buttons.get(0).getTypeButton().equals("NEGATIVE")) {
			owner.onNegativeDialogClick(dialog);
		}
	}
}
