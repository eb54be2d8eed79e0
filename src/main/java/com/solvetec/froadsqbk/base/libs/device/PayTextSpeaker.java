/*
 * Turns a text containing the payment phrase into a list of raw sound resources that read the
 * amount aloud, then plays them in order. speak starts a SpeakTask thread, which calls
 * buildSoundIds, takes playLock, stores the list in pendingSoundIds and calls playNext. Each
 * SoundCompletionListener removes the finished head and either plays the next sound or, once the
 * list is empty, releases playLock. The permit comes back only when a sequence ends, so a second
 * speak waits in its thread until the current announcement finishes.
 */
package com.solvetec.froadsqbk.base.libs.device;

import android.media.MediaPlayer;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class PayTextSpeaker {
    private static PayTextSpeaker instance = null;
    /**
     * Indexed by digit value, so digitSoundIds[7] is the sound for 7.
     */
    private static final Integer[] digitSoundIds = {R.raw.zero, R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five, R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine};
    /**
     * Index 0 is the currency unit and 1 the decimal point; 2 to 4 are place units picked as size
     * - i, so the first digit of a four-digit number uses index 4.
     */
    private static final Integer[] unitSoundIds = {R.raw.yuan, R.raw.point, R.raw.ten, R.raw.hundred, R.raw.thousand};

    MediaPlayer player;

    List<Integer> pendingSoundIds = new ArrayList<Integer>();

    /**
     * Single permit, held from when a sequence is installed until its last sound completes.
     */
    Semaphore playLock = new Semaphore(1);

    public static PayTextSpeaker getInstance() {
        if(instance == null) {
            instance = new PayTextSpeaker();
        }

        return instance;
    }

    /**
     * Plays only the head and leaves it in the list; the completion listener removes it and chains
     * the next call, so sounds play strictly in list order.
     */
    final void playNext() {
        if(pendingSoundIds != null && !pendingSoundIds.isEmpty()) {
            Integer soundId = pendingSoundIds.get(0);
            player = MediaPlayer.create(SQApplication.getContext(), soundId);
            player.start();
            player.setOnCompletionListener(new SoundCompletionListener(this, soundId));
        }
    }

    private boolean containsPayText(String text) {
        return text.contains(SQApplication.getInstance().getString(R.string.sq_base_pay_text));
    }

    /**
     * Returns null when the payment phrase is missing, the amount is empty or not numeric, or a
     * digit would need a place unit beyond index 4, as in 12345.
     */
    final List<Integer> buildSoundIds(String text) {
        if(containsPayText(text)) {
            String payText = SQApplication.getInstance().getString(R.string.sq_base_pay_text);
            String unit = SQApplication.getInstance().getString(R.string.sq_base_pay_money_unit);
            int begin = text.indexOf(payText) + payText.length();
            // With a one-character unit the end index equals the unit's position, so the substring
            // stops just before it.
            int end = text.indexOf(unit) + unit.length() - 1;

            if(end > begin) {
                String numberString = text.substring(begin, end);
                // deal with number string '2983.34'
                if(StringUtils.isNumeric(numberString)) {
                    try {
                        List<Integer> playSoundIds = new ArrayList<Integer>();
                        playSoundIds.add(R.raw.paytext);

                        String decimalPartString = "";
                        // Splits 2983.34 into integer part 2983 and decimal part 34.
                        if(numberString.contains(".")) {
                            int dotIndex = numberString.indexOf(".");
                            decimalPartString = numberString.substring(dotIndex + 1);
                            numberString = numberString.substring(0, dotIndex);
                        }
                        int size = numberString.length();
                        if(size == 1 && numberString.equals("0")) {
                            playSoundIds.add(digitSoundIds[0]);
                        } else {
                            for(int i =0; i < size; i++) {
                                int number = Integer.parseInt(String.valueOf(numberString.charAt(i)));
                                // Zeros are spoken once per run and never in the last place, so
                                // 1020 reads one, thousand, zero, two, ten.
                                if(number == 0) {
                                    if(i < size - 1) {
                                        // Compares Integer references; this matches because every
                                        // zero in the list is the digitSoundIds[0] element itself.
                                        if(playSoundIds.get(playSoundIds.size() - 1) != digitSoundIds[0]) {
                                            playSoundIds.add(digitSoundIds[0]);
                                        }
                                    }
                                } else {
                                    // A two-digit number starting with 1 drops the leading one, so
                                    // 15 reads ten, five.
                                    if(!(i == 0 && number == 1 && size == 2)) {
                                        playSoundIds.add(digitSoundIds[number]);
                                    }
                                    if(i < size - 1) {
                                        playSoundIds.add(unitSoundIds[size - i]);
                                    }
                                }
                            }
                            // Drops a zero left by a trailing run: 100 builds one, hundred, zero
                            // and ends as one, hundred.
                            if(playSoundIds.get(playSoundIds.size() - 1) == digitSoundIds[0])
                                playSoundIds.remove(playSoundIds.size() - 1);
                        }
                        if(decimalPartString.length() > 0 && !decimalPartString.matches("0+")) {
                            playSoundIds.add(unitSoundIds[1]);
                            int len = decimalPartString.length();
                            for(int i =0; i < len; i++) {
                                int number = Integer.parseInt(String.valueOf(decimalPartString.charAt(i)));
                                // Only a zero in the last decimal place is skipped, so .50 reads
                                // point, five and .05 reads point, zero, five; an all-zero part
                                // adds nothing.
                                if(number != 0 || i != len-1) {
                                    playSoundIds.add(digitSoundIds[number]);
                                }
                            }
                        }
                        // end with the currency unit
                        playSoundIds.add(unitSoundIds[0]);
                        return playSoundIds;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Logger.log("PayTextToSpeechEngine", "getPlaySoundIdsList with wrong number index: " + e.getMessage());
                    }
                } else {
                    Logger.log("PayTextToSpeechEngine", "getPlaySoundIdsList with wrong number format: " + numberString);
                }
            }
        }

        return null;
    }

    public void speak(String text) {
        new Thread(new SpeakTask(this, text)).start();
    }
}
