/*
 * Replaces the framework KeyboardView's key painting with its own: each key is a rounded box in
 * one of two colours, holding its label text or its icon scaled to fit. updateAttributes must be
 * called to take a theme's colours; until then boxes are light grey, pressed boxes grey and labels
 * black. The nested listener's default methods forward each framework callback to the matching
 * ...English method. An implementer therefore writes only those eight methods.
 */
package com.telbevan.input.keyboardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.telbevan.input.keyboardview.theme.model.Theme;

/**
 * Keyboard view drawn in the colours of a Theme. Its listener receives the framework's key
 * events under the ...English names.
 */
public class MyKeyboardView extends KeyboardView {

    /**
     * The framework's listener methods hand each event on to the ...English method of the same
     * meaning.
     */
    public interface OnKeyboardActionListener extends KeyboardView.OnKeyboardActionListener {
        void onKeyEnglish(int primaryCode, int[] keyCodes);

        void onPressEnglish(int primaryCode);

        void onReleaseEnglish(int primaryCode);

        void onTextEnglish(CharSequence text);

        void swipeLeftEnglish();

        void swipeRightEnglish();

        void swipeDownEnglish();

        void swipeUpEnglish();

        default void onKey(int primaryCode, int[] keyCodes) {
            onKeyEnglish(primaryCode, keyCodes);
        }

        default void onPress(int primaryCode) {
            onPressEnglish(primaryCode);
        }

        default void onRelease(int primaryCode) {
            onReleaseEnglish(primaryCode);
        }

        default void onText(CharSequence text) {
            onTextEnglish(text);
        }

        default void swipeLeft() {
            swipeLeftEnglish();
        }

        default void swipeRight() {
            swipeRightEnglish();
        }

        default void swipeDown() {
            swipeDownEnglish();
        }

        default void swipeUp() {
            swipeUpEnglish();
        }
    }

    /**
     * One paint draws both boxes and text. onDraw swaps its colour for each box and then restores
     * the label colour, so getColor at the start of a draw is always the label colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int keyBackgroundColor = Color.LTGRAY;
    /**
     * Box colour for keys that are pressed or toggled on.
     */
    private int pressedKeyColor = Color.GRAY;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected OnKeyboardActionListener getOnKeyboardActionListener() {
        return (OnKeyboardActionListener) super.getOnKeyboardActionListener();
    }

    /** Applies the theme's colours: background, keys, pressed keys and key labels. */
    public void updateAttributes(Theme theme) {
        setBackgroundColor(Color.parseColor("#" + theme.getBackgroundColor()));
        keyBackgroundColor = Color.parseColor("#" + theme.getKeyBackgroundColor());
        // Pressed keys take the theme's candidate background colour, so they match the candidate
        // strip.
        pressedKeyColor = Color.parseColor("#" + theme.getCandidateBackgroundColor());
        paint.setColor(Color.parseColor("#" + theme.getKeyColor()));
        // Redraws every key so the new colours show at once.
        invalidateAllKeys();
    }

    /** Draws each key as a rounded box holding its label, or else its icon. */
    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) return;
        // The label colour is saved because drawing each box overwrites the shared paint's colour.
        int textColor = paint.getColor();
        // 3 dp (9 px at density 3) serves as both the inset on each side of a box and its corner
        // radius.
        float gap = 3 * getResources().getDisplayMetrics().density;
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Key coordinates are relative to the keyboard, so the view's padding is added.
            float left = getPaddingLeft() + key.x, top = getPaddingTop() + key.y;
            // Toggled keys, such as a locked shift, use the pressed colour too.
            paint.setColor(key.pressed || key.on ? pressedKeyColor : keyBackgroundColor);
            // With a 9 px gap, a 100 by 60 px key at 0,0 gets a box from 9,9 to 91,51, leaving an
            // 18 px gutter between neighbouring boxes.
            canvas.drawRoundRect(left + gap, top + gap, left + key.width - gap,
                    top + key.height - gap, gap, gap, paint);
            paint.setColor(textColor);
            if (key.label != null) {
                String label = key.label.toString();
                // Only one-character labels follow shift; longer labels keep their case.
                if (keyboard.isShifted() && label.length() == 1) label = label.toUpperCase();
                // Words such as "ENTER" are set smaller than single characters.
                paint.setTextSize((label.length() == 1 ? 22 : 14) * getResources().getDisplayMetrics().scaledDensity);
                // Ascent is negative, so the baseline lands where the text's ascent-to-descent
                // span is centred in the key.
                canvas.drawText(label, left + key.width / 2f,
                        top + (key.height - paint.ascent() - paint.descent()) / 2f, paint);
            } else if (key.icon != null) {
                Drawable icon = key.icon;
                // Icons shrink to fit the key less two gaps per side but never grow. A 48 by 48
                // icon in a 100 by 60 key with a 9 px gap gets min(1, 64/48, 24/48) = 0.5, so it
                // is drawn 24 by 24.
                float scale = Math.min(1, Math.min((key.width - 4 * gap) / icon.getIntrinsicWidth(),
                        (key.height - 4 * gap) / icon.getIntrinsicHeight()));
                int width = (int) (icon.getIntrinsicWidth() * scale), height = (int) (icon.getIntrinsicHeight() * scale);
                // Centring in the whole key also centres the icon in its box, because the box is
                // inset evenly on all sides.
                int x = (int) left + (key.width - width) / 2, y = (int) top + (key.height - height) / 2;
                icon.setBounds(x, y, x + width, y + height);
                icon.draw(canvas);
            }
        }
    }
}
