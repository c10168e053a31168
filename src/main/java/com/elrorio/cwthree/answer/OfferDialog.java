/*
 * Builds an AlertDialog from the dialog_appwall layout that lists the CoinsFragment's appwall
 * offers. The DialogTab's title and description ids select the text options styled onto the views,
 * and the close icon dismisses the dialog. It reads the fragment's rootView, textStyler,
 * buttonTabs and appwallOffers, and overwrites its textOptions field, so the options applied last
 * stay there.
 */
package com.elrorio.cwthree.answer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorio.cwthree.adapters.AppWallAdapter;
import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.factory.HelperFactory;
import com.winx.wings.free.android.girls.R;

import java.sql.SQLException;

class OfferDialog extends AlertDialog {
	final CoinsFragment owner;

	protected OfferDialog(CoinsFragment coins, Context context, DialogTab dialog)
		throws SQLException {
		super(context);

		owner=coins;

		LayoutInflater inflater =coins.getActivity().getLayoutInflater();
		View rootView=inflater.inflate(R.layout.dialog_appwall, null);

		TextView tConfirmTitle = (TextView) rootView.findViewById(R.id.title);
		TextView tConfirmSubtitle = (TextView) rootView.findViewById(R.id.description);

		ImageView close=(ImageView) rootView.findViewById(R.id.close_icon);
		close.setOnClickListener(new CloseDialogListener(this,coins));

		if ((dialog.getTitle()) != null) {
			coins.textOptions = HelperFactory
				.getHelper()
				.getTextOptionsDao()
				.getTextOptionsID((dialog.getTitle()).getId()).get(0);
			coins.textStyler.applyTextOptions(coins.rootView.getContext(),
				tConfirmTitle, coins.textOptions);
		}

		// The <<COINS>> placeholder is replaced with the third button row's text even when no
		// title options were applied.
		tConfirmTitle.setText(tConfirmTitle
			.getText()
			.toString()
			.replace(
				"<<COINS>>",
				coins.buttonTabs.get(2).getText()));

		if ((dialog.getDescription()) != null) {
			coins.textOptions = HelperFactory
				.getHelper()
				.getTextOptionsDao()
				.getTextOptionsID((dialog.getDescription()).getId())
				.get(0);
			coins.textStyler
				.applyTextOptions(coins.rootView.getContext(),
					tConfirmSubtitle, coins.textOptions);
		}

		ListView list= (ListView) rootView.findViewById(R.id.list);
		// The same third-row text, parsed as an integer, is the coin count given to the adapter;
		// list item clicks go to the fragment.
		list.setAdapter(new AppWallAdapter(coins
			.getActivity(),
			coins.appwallOffers,
			Integer.parseInt(coins.buttonTabs
				.get(2).getText())));
		list.setOnItemClickListener(coins);


		setView(rootView);
	}
}
