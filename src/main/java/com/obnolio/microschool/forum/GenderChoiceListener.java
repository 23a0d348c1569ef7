/*
 * Maps the chosen dialog item onto the fragment's sex field: index 0 stores 1, and any other index
 * stores 2. Nothing is saved here.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class GenderChoiceListener implements DialogInterface.OnClickListener {
    final UserInfoFragment owner;

    GenderChoiceListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (0 == which) {
            owner.sex = 1;
        } else {
            owner.sex = 2;
        }
    }
}
