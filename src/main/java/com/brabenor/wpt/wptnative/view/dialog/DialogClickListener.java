/*
 * A callback that gives the dialog and a code for the control tapped.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.support.v7.app.AlertDialog;

public interface DialogClickListener {
    void onClick(AlertDialog dialog, int which);
}
