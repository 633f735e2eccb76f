/*
 * Keyboard view that handles long presses and passes icon changes to the keyboard it shows. A long
 * press on the cancel key sends KEYCODE_OPTIONS to the action listener; any other key goes to
 * MyKeyboardView's handling. Each icon setter casts the current keyboard to LatinKeyboard and
 * hands it the drawable, so a LatinKeyboard must already be set on the view. Of these setters,
 * only setSubtypeOnSpaceKey redraws the keys afterwards.
 */
package com.telbevan.input.keyboardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodSubtype;

public class LatinKeyboardView extends MyKeyboardView {

    /**
     * Set only by the two-argument constructor; the three-argument constructor leaves it null.
     */
    Context context;
    /**
     * Negative codes keep these custom keys apart from character codes; onLongPress sends
     * KEYCODE_OPTIONS.
     */
    static final int KEYCODE_OPTIONS = -100;
    static final int KEYCODE_LANGUAGE_SWITCH = -101;
    static final int KEYCODE_EMOJI = -102;

    /**
     * Character codes of comma, space, full stop and question mark.
     */
    static final int KEYCODE_COMMA = 44;
    static final int KEYCODE_SPACE = 32;
    static final int KEYCODE_FULL_STOP = 46;
    static final int KEYCODE_QUESTION_MARK = 63;
    /**
     * Same value as Keyboard.KEYCODE_SHIFT.
     */
    static final int KEYCODE_CAPSLOCK = -1;


    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }


    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected boolean onLongPress(final Keyboard.Key popupKey) {
        // Logs every long press at debug level.
        Log.d("Longpressed"," true");
        boolean value;
        // Only the key's first code decides. The cancel key is handled here and every other code
        // falls back to the parent's long-press handling.
        switch (popupKey.codes[0]) {

            // Long press on the cancel key opens the options
            case Keyboard.KEYCODE_CANCEL:
                getOnKeyboardActionListener().onKeyEnglish(KEYCODE_OPTIONS,null);
                // Returning true marks the long press as consumed.
                value = true;
                break;

            default:
                // The parent's result is passed back unchanged.
                value = super.onLongPress(popupKey);
                break;
        }

        return value;
    }

    /**
     * Loads the subtype's icon resource onto the space key, then redraws all keys so the new icon
     * shows at once.
     */
    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        ((LatinKeyboard)getKeyboard()).setSpaceIcon(
                getResources().getDrawable(subtype.getIconResId()));
        invalidateAllKeys();
    }

    /**
     * For a separate icon of the language switch Key.
     *
     */
    public void setLanguageSwitchKeyIcon(Drawable languageSwitchIcon) {
        ((LatinKeyboard)getKeyboard()).setLanguageSwitchIcon(languageSwitchIcon);
    }

    public void setBackSpaceIcon(Drawable drawable){
        ((LatinKeyboard)getKeyboard()).setBackSpaceIcon(drawable);
    }
    public void setEmojiIcon(Drawable drawable){
        ((LatinKeyboard)getKeyboard()).setEmojiIcon(drawable);
    }
    public void setSpaceIcon(Drawable drawable) {
        ((LatinKeyboard)getKeyboard()).setSpaceIcon(drawable);
    }
    public void setReturnIcon(Drawable drawable) {
        ((LatinKeyboard)getKeyboard()).setReturnIcon(drawable);
    }

    public void setSymbolsIcon(Drawable drawable) {
        ((LatinKeyboard)getKeyboard()).setSymbolsIcon(drawable);
    }
    /**
     * Uses the same setter as setLanguageSwitchKeyIcon, so whichever of the two is called last
     * sets the icon.
     */
    public void setManglishIcon(Drawable drawable) {
        ((LatinKeyboard)getKeyboard()).setLanguageSwitchIcon(drawable);
    }
    public void setCapsLockIcon(Drawable capsLockIcon) {
        ((LatinKeyboard)getKeyboard()).setCapsLockIcon(capsLockIcon);
    }
}
