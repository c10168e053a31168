package com.elrorio.cwthree.answer;

import android.view.View;

import com.elrorio.cwthree.db.elements.DialogTab;
import com.elrorio.cwthree.db.elements.FaultTab;
import com.elrorio.cwthree.utils.DialogUtils;

class FaultOfferClickListener implements View.OnClickListener {
    private final ScreenFragment fragment;
    private final FaultTab fault;
    private final DialogTab dialog;

    FaultOfferClickListener(ScreenFragment fragment, FaultTab fault, DialogTab dialog) {
        this.fragment = fragment;
        this.fault = fault;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showOfferDialog(fragment.getActivity(), fault.getOfferUrl(), dialog, fragment, "OFFER");
    }
}
