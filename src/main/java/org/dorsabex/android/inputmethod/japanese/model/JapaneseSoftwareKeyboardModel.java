/*
 * Holds the Japanese keyboard's layout and its kana mode. ViewManager reads the layout each time
 * it builds a view, so a change shows on the next build.
 */
package org.dorsabex.android.inputmethod.japanese.model;

import org.dorsabex.android.inputmethod.japanese.preference.ClientSidePreference.KeyboardLayout;

/**
 * The layout and mode of the Japanese software keyboard.
 */
public class JapaneseSoftwareKeyboardModel {

    public enum KeyboardMode {
        KANA
    }

    /**
     * Defaults to 12 keys, so a fresh model yields the kana_12keys board.
     */
    private KeyboardLayout keyboardLayout = KeyboardLayout.TWELVE_KEYS;
    private KeyboardMode keyboardMode = KeyboardMode.KANA;

    public KeyboardLayout getKeyboardLayout() {
        return keyboardLayout;
    }

    public void setKeyboardLayout(KeyboardLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }

    public void setKeyboardMode(KeyboardMode keyboardMode) {
        this.keyboardMode = keyboardMode;
    }
}
