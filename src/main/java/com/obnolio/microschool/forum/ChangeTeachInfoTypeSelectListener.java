/*
 * Keeps the change-teach-info screen's request type in step with its spinner; each selection
 * copies the matching typeValues entry into type, which submitChangeTeachInfo later puts into the
 * packet.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.util.LogUtil;

class ChangeTeachInfoTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingChangeTeachInfoScreen screen;

    ChangeTeachInfoTypeSelectListener(SettingChangeTeachInfoScreen settingChangeTeachInfoScreen) {
        this.screen = settingChangeTeachInfoScreen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes typeValues directly, so the spinner must not hold more items than that
        // array; for example, position 2 stores code 2.
        screen.type = screen.typeValues[position];
        LogUtil.logDebug("dcc", "type=" + screen.type);
    }

    /**
     * Clearing the selection leaves the previously stored type in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
