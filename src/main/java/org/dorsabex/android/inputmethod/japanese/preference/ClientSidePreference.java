/*
 * Names the two Japanese keyboard layouts; ViewManager maps QWERTY to its own XML and the other to
 * the 12-key board.
 */
package org.dorsabex.android.inputmethod.japanese.preference;

/**
 * Client side preferences: the layouts of the Japanese keyboard.
 */
public class ClientSidePreference {

    public enum KeyboardLayout {
        TWELVE_KEYS,
        QWERTY
    }
}
