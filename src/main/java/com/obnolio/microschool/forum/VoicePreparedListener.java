/*
 * Once the player is prepared, copies the current user's speaker setting to the owner:
 * speakerphone goes on when isSpeakerOn is true, and off otherwise.
 */
package com.obnolio.microschool.forum;

import android.media.MediaPlayer;

import com.obnolio.microschool.model.UserManager;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

    final MessageListScreen owner;

    VoicePreparedListener(MessageListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (UserManager.getInstance().getCurrentUser().isSpeakerOn()) {
            owner.setSpeakerphone(true);
        } else {
            owner.setSpeakerphone(false);
        }
    }
}
