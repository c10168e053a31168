/*
 * Maps a dialog click to the second button row's type: a null type or "NEGATIVE" calls
 * onNegativeDialogClick with the dialog, "POSITIVE" calls onPositiveDialogClick with the offer,
 * and any other value does nothing. The buttons list needs at least two rows.
 */
package com.elrorio.cwthree.answer;

import android.content.DialogInterface;

import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.db.elements.ButtonTab;

import java.util.List;

class SecondButtonListener implements android.content.DialogInterface.OnClickListener {
	final CoinsFragment owner;
	final List<ButtonTab> buttons;
	final Campaign offer;

	SecondButtonListener(CoinsFragment owner, List<ButtonTab> buttons, Campaign offer) {
		super();
		this.owner = owner;
		this.buttons = buttons;
		this.offer = offer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (buttons.get(1).getTypeButton() == null) {
			owner.onNegativeDialogClick(dialog);
		} else if (buttons.get(1).getTypeButton() != null
			&& buttons.get(1).getTypeButton().equals("POSITIVE")) {
			owner.onPositiveDialogClick(offer);
		} else if (buttons.get(1).getTypeButton() != null
			&& buttons.get(1).getTypeButton().equals("NEGATIVE")) {
			owner.onNegativeDialogClick(dialog);
		}
	}
}
