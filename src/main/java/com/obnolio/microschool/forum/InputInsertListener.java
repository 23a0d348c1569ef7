/*
 * On an insert event, appends the clipboard text, if any, to the end of the reply input rather
 * than at the cursor, then sets it back on the field.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.widget.OnInsertListener;

class InputInsertListener implements OnInsertListener {
    final ForumPersonalPageScreen owner;

    InputInsertListener(ForumPersonalPageScreen screen) {
        super();
        owner = screen;
    }

    public void onInsert() {
        if (owner.hasClipboardText()) {
            String text = owner.getClipboardText();
            owner.replyInput.setText(owner.replyInput.getText().append(text));
        }
    }
}
