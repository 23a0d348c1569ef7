/*
 * Empty click handler for the other-device-login dialog; the button only closes the dialog, as
 * AlertDialog buttons do after a click.
 */
package com.obnolio.microschool.adapter;

import android.content.DialogInterface;

class OtherDeviceLoginClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    OtherDeviceLoginClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
