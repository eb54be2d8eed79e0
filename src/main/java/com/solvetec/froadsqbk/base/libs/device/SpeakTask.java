/*
 * Background job behind speak: builds the sound list for the text and, after taking the speaker's
 * single-permit lock, installs it as the pending queue and starts playback.
 */
package com.solvetec.froadsqbk.base.libs.device;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.List;

class SpeakTask implements Runnable {
    final PayTextSpeaker speaker;
    final String text;

    SpeakTask(PayTextSpeaker speaker, String text) {
        this.speaker = speaker;
        this.text = text;
    }

    @Override
    public void run() {
        if(!StringUtils.isEmpty(text)) {
            List<Integer> soundIds = speaker.buildSoundIds(text);
            if(soundIds != null && !soundIds.isEmpty()) {
                try {
                    // Blocks until any earlier sequence has finished, so pendingSoundIds is never
                    // replaced while sounds are still playing.
                    speaker.playLock.acquire();
                    speaker.pendingSoundIds = soundIds;
                    speaker.playNext();
                } catch (InterruptedException e) {
                    Logger.log("PayTextToSpeechEngine", "InterruptedException occur when speak text "+ text+e.getMessage());
                }
            } else {
                Logger.log("PayTextToSpeechEngine", "speak with sounds empty");
            }
        }
    }
}
