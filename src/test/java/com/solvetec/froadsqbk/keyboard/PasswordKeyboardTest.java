/*
 * Builds a PasswordKeyboard directly and presses its keys by view tag. It checks that the entry
 * reaching the OK listener becomes the expected PIN when passed through
 * SolvetecKeyboard.pinEncrypt.
 */
package com.solvetec.froadsqbk.keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Secure keyboard: keys typed on the pad reach the OK listener, and pinEncrypt gives back the PIN. */
@RunWith(RobolectricTestRunner.class)
public class PasswordKeyboardTest {

    private PswdEntity entered;

    /**
     * Keys are looked up by the tag set on each key view, so a tag number selects one key of the
     * layout currently shown.
     */
    private static void press(PasswordKeyboard keyboard, int tag) {
        keyboard.findViewWithTag(tag).performClick();
    }

    @Test
    public void typedKeysReachOkListenerAsPin() {
        PasswordKeyboard keyboard = new PasswordKeyboard(RuntimeEnvironment.getApplication(), 6, 20, 0, false);
        keyboard.setOnOKClickListener(new PasswordKeyboard.OnOkListener() {
            public void onOk(PswdEntity pswdEntity) {
                entered = pswdEntity;
            }
        });
        press(keyboard, 0);
        press(keyboard, 11);
        press(keyboard, 3);
        press(keyboard, 10);
        press(keyboard, 4);
        // Five presses leave three masked characters, so not every one of those tags adds a
        // character.
        assertEquals("***", keyboard.getText());
        keyboard.showLowerLetters();
        press(keyboard, 22);
        press(keyboard, 29);
        // The listener fires within these two presses and receives four masked characters.
        assertEquals("****", entered.getText());
        assertEquals("105x", new SolvetecKeyboard().pinEncrypt(entered));
    }
}
