/*
 * Keeps the feedback screen's type in step with its spinner; each selection copies the matching
 * typeValues entry into type, which submitFeedback then sends.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.util.LogUtil;

class FeedbackTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingFeedbackScreen screen;

    FeedbackTypeSelectListener(SettingFeedbackScreen settingFeedbackScreen) {
        this.screen = settingFeedbackScreen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.logDebug("dcc", "position=" + position);
        // position indexes typeValues directly, so the spinner must not hold more items than that
        // array; position 3 stores code 3.
        screen.type = screen.typeValues[position];
    }

    /**
     * Nothing is stored here, so the last selected type stays in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        LogUtil.logDebug("dcc", "onNothingSelected");
    }
}
