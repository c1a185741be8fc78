/*
 * Positive-button listener for the alert; its onClick does nothing, so clicking only dismisses the
 * dialog.
 */
package com.sellevo.dr.action;

import android.content.DialogInterface;

final class AlertButtonListener implements DialogInterface.OnClickListener {

    private AlertAction owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
