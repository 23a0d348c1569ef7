/*
 * Submit handler for the rename form in ChangeNameFragment. When the network is ready, an empty
 * name field shows a short toast and a valid one triggers sendChangeNameRequest.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class NotEmptyCheckListener implements View.OnClickListener {

    final ChangeNameFragment screen;

    NotEmptyCheckListener(ChangeNameFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // When the network is not ready, the click does nothing at all here.
        if (screen.isNetworkReady()) {
            if (!screen.isInputValid(screen.nameEditText)) {
                Toast.makeText(screen.engine.getContext(), screen.getString(StringResources.tip_check_input_not_empty), Toast.LENGTH_SHORT).show();
                return;
            } else {
                screen.sendChangeNameRequest();
                return;
            }
        }
    }
}
