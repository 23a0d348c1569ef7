package com.obnolio.microschool.forum;

import android.content.DialogInterface;
import android.text.ClipboardManager;

class CopyTextClickListener implements android.content.DialogInterface.OnClickListener {
    final ForumPersonalPageScreen owner;

    CopyTextClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    /**
     * Copies owner.copyText, which is set by the comment long press. "clipboard" is
     * Context.CLIPBOARD_SERVICE.
     */
    public void onClick(DialogInterface dialog, int which) {
        ((ClipboardManager) owner.engine.getActivity().getSystemService("clipboard")).setText(owner.copyText);
    }
}
