/*
 * Advances the playback queue when a sound finishes: drops the finished id from the shared list,
 * releases the player, then starts the next sound or clears the player and returns the permit
 * SpeakTask took.
 */
package com.solvetec.froadsqbk.base.libs.device;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final PayTextSpeaker speaker;
    final Integer soundId;

    SoundCompletionListener(PayTextSpeaker speaker, Integer soundId) {
        this.speaker = speaker;
        this.soundId = soundId;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        speaker.pendingSoundIds.remove(soundId);
        mp.release();
        if(speaker.pendingSoundIds.isEmpty()) {
            speaker.player = null;
            speaker.playLock.release();
        } else {
            speaker.playNext();
        }
    }
}
