/*
 * Extends the framework Keyboard with setters that find a key by its primary code and change that
 * key's icon, label or width in place. Each lookup is a linear search, and a setter does nothing
 * when the board has no key with that code. setImeOptions picks the enter key's text from the
 * field's IME action. setLanguageSwitchKeyVisibility shrinks the language key to zero width and
 * remembers its width so it can be restored.
 */
package com.telbevan.input.keyboardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.telbevan.input.R;

/**
 * A Keyboard whose special keys (space, enter, delete, emoji, language, shift, mode change) can
 * take the icons of the current theme. Boards without one of those keys ignore its setter.
 */
public class LatinKeyboard extends Keyboard {

    /**
     * The language key's width as first seen, kept so it can be restored after hiding; 0 means not
     * yet saved.
     */
    private int languageSwitchKeyWidth;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    private Key findKey(int code) {
        for (Key key : getKeys()) {
            // Only a key's first code is compared, and the first matching key wins.
            if (key.codes[0] == code) return key;
        }
        return null;
    }

    private void setIcon(int code, Drawable icon) {
        Key key = findKey(code);
        if (key != null) key.icon = icon;
    }

    /**
     * Labels the enter key with the field's IME action; without one of those actions it shows
     * the return icon.
     */
    public void setImeOptions(Resources res, int options) {
        // Code 10 is the newline character, which the enter key carries.
        Key enterKey = findKey(10);
        if (enterKey == null) return;
        // The no-enter-action flag is kept in the masked value, so a field that sets it never
        // matches an action case and gets the return icon. IME_ACTION_GO on its own gives the Go
        // label.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                enterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                enterKey.label = res.getText(R.string.label_search_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.label = res.getText(R.string.label_send_key);
                break;
            // MyKeyboardView draws the label whenever one is set, so the label is cleared for the
            // return icon to show.
            default:
                enterKey.label = null;
                enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
                break;
        }
    }

    /** A hidden language key keeps its place with no width. */
    public void setLanguageSwitchKeyVisibility(boolean visible) {
        Key key = findKey(LatinKeyboardView.KEYCODE_LANGUAGE_SWITCH);
        if (key == null) return;
        // The width is saved before any change, so hiding twice still restores the real width; a
        // key already at width 0 on the first call never has a width saved.
        if (languageSwitchKeyWidth == 0) languageSwitchKeyWidth = key.width;
        key.width = visible ? languageSwitchKeyWidth : 0;
    }

    public void setSpaceIcon(Drawable icon) {
        setIcon(LatinKeyboardView.KEYCODE_SPACE, icon);
    }

    public void setReturnIcon(Drawable icon) {
        // 10 again marks the enter key, as in setImeOptions.
        setIcon(10, icon);
    }

    public void setBackSpaceIcon(Drawable icon) {
        // KEYCODE_DELETE, KEYCODE_SHIFT and KEYCODE_MODE_CHANGE are the framework Keyboard's own
        // codes, inherited here.
        setIcon(KEYCODE_DELETE, icon);
    }

    public void setEmojiIcon(Drawable icon) {
        setIcon(LatinKeyboardView.KEYCODE_EMOJI, icon);
    }

    public void setLanguageSwitchIcon(Drawable icon) {
        setIcon(LatinKeyboardView.KEYCODE_LANGUAGE_SWITCH, icon);
    }

    public void setCapsLockIcon(Drawable icon) {
        setIcon(KEYCODE_SHIFT, icon);
    }

    public void setSymbolsIcon(Drawable icon) {
        setIcon(KEYCODE_MODE_CHANGE, icon);
    }
}
