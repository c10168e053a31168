package com.elrorio.cwthree.answer;

import android.content.DialogInterface;

import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.db.elements.ButtonTab;

import java.util.List;

class SecondButtonListener implements android.content.DialogInterface.OnClickListener {
	final CoinsFragment owner;
	final List buttons;
	final Campaign listener;

	SecondButtonListener(CoinsFragment coins, List list, Campaign offer) {
		super();
		owner = coins;
		buttons = list;
		listener = offer;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// This reads the second button row. Unlike in the first listener, a null type counts as
		// negative. Types other than "POSITIVE" or "NEGATIVE" do nothing.
		if (((ButtonTab) buttons.get(1)).getTypeButton() == null) {
			owner.onNegativeDialogClick(dialoginterface);
		} else if (((ButtonTab) buttons.get(1)).getTypeButton() != null
			&& ((ButtonTab) buttons.get(1)).getTypeButton().equals("POSITIVE")) {
			owner.onPositiveDialogClick(listener);
		} else if (((ButtonTab) buttons.get(1)).getTypeButton() != null
			&& ((ButtonTab) buttons.get(1)).getTypeButton().equals("NEGATIVE")) {
			owner.onNegativeDialogClick(dialoginterface);
		}
	}
}
