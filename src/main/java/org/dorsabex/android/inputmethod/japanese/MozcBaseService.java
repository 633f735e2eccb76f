/*
 * Owns the English keyboard helper and the Japanese ViewManager, and switches the input frame
 * between three views according to the static TYPE_KEYBOARD. Other code changes keyboards by
 * setting TYPE_KEYBOARD and calling onStartInputView again, as ViewManager does. That method then
 * installs the English, Japanese or handwriting view, building the latter two anew each time. One
 * composing buffer is shared: the handwriting panel is handed it, and ViewManager appends to it
 * through getComposing.
 */
package org.dorsabex.android.inputmethod.japanese;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.telbevan.input.keyboardview.KeyBoardEnglish;
import com.telbevan.input.view.CustomKeyBoardWriteView;

/**
 * The input method service that Android starts. It shows one of the English keyboard, the
 * Japanese keyboard and the handwriting panel, as TYPE_KEYBOARD says.
 */
public class MozcBaseService extends InputMethodService {

    public static final int TYPE_ENGLISH = 0;
    public static final int TYPE_JAPAN = 1;
    public static final int TYPE_HANDWRITING = 2;
    /** The keyboard to show; the service starts on the English one. */
    public static int TYPE_KEYBOARD = TYPE_ENGLISH;

    public boolean isManglishMode = true;
    /**
     * Shared composing buffer. setComposing swaps in a new one, but a handwriting panel built
     * earlier keeps the buffer it was given.
     */
    private StringBuilder mComposing = new StringBuilder();
    private KeyBoardEnglish keyBoardEnglish;
    private ViewManager viewManager;
    /** The keyboard whose view the input frame holds; -1 before the first one. */
    private int shownType = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static value outlives a destroyed service instance, so it is reset to make every new
        // service start on English.
        TYPE_KEYBOARD = TYPE_ENGLISH;
        keyBoardEnglish = new KeyBoardEnglish(this);
        viewManager = new ViewManager(this);
        keyBoardEnglish.setViewManager(viewManager);
    }

    @Override
    public View onCreateInputView() {
        // The framework installs the returned view itself, so that view is recorded here as the
        // one shown.
        shownType = TYPE_ENGLISH;
        return keyBoardEnglish.getInputView();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        keyBoardEnglish.onStartInput(attribute, restarting, this);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        if (TYPE_KEYBOARD == TYPE_ENGLISH) {
            // The English view is set again only when another view replaced it, so restarts within
            // English keep the same view.
            if (shownType != TYPE_ENGLISH) setInputView(keyBoardEnglish.getInputView());
            keyBoardEnglish.onStartInputView(info, this);
        } else {
            // Only the English keyboard uses the candidate strip.
            setCandidatesViewShown(false);
            // The Japanese and handwriting views are rebuilt on every start, so they carry no view
            // state from one start to the next.
            setInputView(TYPE_KEYBOARD == TYPE_JAPAN ? viewManager.createMozcView(this) : createWriteView());
        }
        // The candidate strip's area takes the strip's visibility only when the extract frame is
        // updated, which showWindow does before this method; hiding and showing it again does.
        setExtractViewShown(false);
        setExtractViewShown(true);
        // Recorded last, so the check above compares against the view shown before this call.
        shownType = TYPE_KEYBOARD;
    }

    private View createWriteView() {
        CustomKeyBoardWriteView writeView = new CustomKeyBoardWriteView(this, null);
        writeView.setService(this);
        writeView.setViewManager(viewManager);
        writeView.setComposing(mComposing);
        return writeView;
    }

    public StringBuilder getComposing() {
        return mComposing;
    }

    public void setComposing(StringBuilder composing) {
        mComposing = composing;
    }

    /** Only the English keyboard records a backspace on committed text. */
    public boolean isLastKeyPressedIsBackspace() {
        return TYPE_KEYBOARD == TYPE_ENGLISH && keyBoardEnglish.isLastKeyPressedIsBackspace();
    }
}
