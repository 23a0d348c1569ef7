/*
 * Maps the chosen spinner row to a relation code through identityValues and stores it in
 * selectedIdentity; for example, row 0 stores FATHER.value. An empty selection leaves the previous
 * code in place.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

class IdentitySelectedListener implements AdapterView.OnItemSelectedListener {
    final ChangeIdentityScreen screen;

    IdentitySelectedListener(ChangeIdentityScreen screenIn) {
    	screen = screenIn;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i,
            long l) {
        screen.selectedIdentity= screen.identityValues[i]; // 用户选择的身份
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {

    }
}
