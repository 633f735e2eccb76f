/*
 * Builds a themed MyKeyboardView on one of two kana layouts, chosen by the model, and acts as its
 * key listener. A key press either edits text through HandleWritingController (delete, space,
 * enter), switches the service to another keyboard, or appends the key's character to the
 * service's composing buffer and hands it to commitTyped. Switching sets
 * MozcBaseService.TYPE_KEYBOARD and calls the service's onStartInputView, which replaces this
 * view.
 */
package org.dorsabex.android.inputmethod.japanese;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.telbevan.input.R;
import com.telbevan.input.keyboardview.MyKeyboardView;
import com.telbevan.input.keyboardview.theme.SettingsValues;

import org.dorsabex.android.inputmethod.japanese.model.JapaneseSoftwareKeyboardModel;
import org.dorsabex.android.inputmethod.japanese.preference.ClientSidePreference;
import org.dorsabex.android.inputmethod.japanese.view.HandleWritingController;

/**
 * The Japanese keyboard: kana keys in the model's layout, committed through the service's
 * composing text. There is no kana-kanji conversion.
 */
public class ViewManager implements ViewManagerInterface, KeyboardView.OnKeyboardActionListener {

    /** Key codes of the keys leading back to the English keyboard and to the handwriting panel. */
    static final int KEYCODE_ENGLISH = -101;
    /**
     * Negative codes cannot clash with any character a key appends, since those are char values of
     * 0 or more.
     */
    static final int KEYCODE_HANDWRITING = -103;

    private final MozcBaseService service;
    /**
     * Starts on the 12-key layout; a replaced model affects only views that createMozcView builds
     * afterwards.
     */
    private JapaneseSoftwareKeyboardModel model = new JapaneseSoftwareKeyboardModel();

    public ViewManager(MozcBaseService service) {
        this.service = service;
    }

    @Override
    public JapaneseSoftwareKeyboardModel getJapaneseSoftwareKeyboardModel() {
        return model;
    }

    @Override
    public void setJapaneseSoftwareKeyboardModel(JapaneseSoftwareKeyboardModel model) {
        this.model = model;
    }

    @Override
    public View createMozcView(Context context) {
        MyKeyboardView view = new MyKeyboardView(context, null);
        view.updateAttributes(SettingsValues.getInstance(context).getThemeValue());
        // QWERTY picks kana_qwerty, and every other layout gets the 12-key board.
        view.setKeyboard(new Keyboard(context,
                model.getKeyboardLayout() == ClientSidePreference.KeyboardLayout.QWERTY
                        ? R.xml.kana_qwerty : R.xml.kana_12keys));
        view.setPreviewEnabled(false);
        view.setOnKeyboardActionListener(this);
        return view;
    }

    private void showKeyboard(int type) {
        MozcBaseService.TYPE_KEYBOARD = type;
        // Re-running the view setup for the current field is what swaps in the chosen keyboard.
        service.onStartInputView(service.getCurrentInputEditorInfo(), true);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        HandleWritingController controller = HandleWritingController.getInstance();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                controller.handleBackspace(service, service.getComposing(), null);
                break;
            case ' ':
                controller.handleSpace(primaryCode, service);
                break;
            case '\n':
                controller.handleGo(service, primaryCode);
                break;
            case KEYCODE_ENGLISH:
                showKeyboard(MozcBaseService.TYPE_ENGLISH);
                break;
            case KEYCODE_HANDWRITING:
                showKeyboard(MozcBaseService.TYPE_HANDWRITING);
                break;
            default:
                // Any other code is cast to a single char (65 gives 'A') and appended to the
                // shared buffer, which commitTyped then receives with the input connection.
                service.getComposing().append((char) primaryCode);
                controller.commitTyped(service.getCurrentInputConnection(), service.getComposing());
                break;
        }
    }

    /**
     * Press, release, text and swipe events are ignored on this keyboard.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
