/*
 * Copies the service code for the spinner position from typeValues into selectedType; for example,
 * position 1 sets type 4, which the next submit sends. onNothingSelected clears nothing, so the
 * last code stays.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

class ChildInfoTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChangeChildInfoScreen screen;

    ChildInfoTypeSelectedListener( ChangeChildInfoScreen screenIn) {
    	screen = screenIn;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i,
            long l) {
        screen.selectedType = screen.typeValues[i]; // 用户选择的业务
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {

    }
}
