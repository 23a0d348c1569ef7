/*
 * Runs when a voice message finishes playing. It clears the owner's playing id and sets the
 * message status to 2, which the adapter draws as the still frame. It then stops, resets, releases
 * and drops the player, turns speakerphone on and asks the owner to play the next audio after this
 * message.
 */
package com.obnolio.microschool.forum;

import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MessageListScreen owner;
    long messageId;

    public VoicePlaybackCompletionListener(MessageListScreen owner,
            long messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.playingMessageId = -1L;
        owner.messageCache.findMessageById(messageId).status = 2;
        owner.player.stop();
        owner.player.reset();
        owner.player.release();
        owner.player = null;
        owner.setSpeakerphone(true);
        owner.onConnectionChanged(true);
        owner.playNextAudioAfter(messageId);
    }
}
