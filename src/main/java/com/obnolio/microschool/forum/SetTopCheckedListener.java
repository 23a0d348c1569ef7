/*
 * Keeps the pin checkbox in step with the message manager's pinned list for the current topic,
 * reverting the box when pinning is refused.
 */
package com.obnolio.microschool.forum;

import android.widget.CompoundButton;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.MessageThread;

class SetTopCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TopicDetailScreen2 screen;

    SetTopCheckedListener(TopicDetailScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MessageThread currentTopic = screen.topicManager.getCurrentTopic();
        if (isChecked) {
            // setTopTopic reports whether pinning succeeded, and the box is reset to that result,
            // so a refused pin unchecks it and shows the max_top_topic notice.
            boolean result = screen.topicManager.setTopTopic(currentTopic);
            // Setting false here changes the box, so this listener fires again with isChecked
            // false and runs the unpin branch below; setting true changes nothing and fires
            // nothing.
            screen.setTopCheckBox.setChecked(result);
            if (!result) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(buttonView.getContext());
                builder.setTitle(StringResources.tip).setMessage(StringResources.max_top_topic)
                        .setNegativeButton(StringResources.yes, null).show();
            }
        } else {
            // Unchecking always unpins and forces the box off.
            screen.topicManager.removeTopTopic(currentTopic);
            screen.setTopCheckBox.setChecked(false);
        }
    }
}
