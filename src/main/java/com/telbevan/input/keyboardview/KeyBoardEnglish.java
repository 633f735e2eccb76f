/*
 * Turns key presses from the latin keyboard view into edits on the service's current input
 * connection, and keeps the on-screen layout, shift state and themed key icons in step with the
 * field being edited. Typed letters build up in mComposing. They are shown as composing text while
 * prediction is on, and are committed through HandleWritingController when a separator arrives or
 * a non-letter is typed. Three LatinKeyboard layouts are built by setKeyLayout and swapped in
 * through setLatinKeyboard, which reapplies the key icons each time. getInputView must run before
 * onStartInputView, because the latter uses mInputView without a null check. The emoji key opens a
 * popup whose picks are committed the same way, and the Japanese key hides these views and hands
 * input to the Mozc view manager.
 */
package com.telbevan.input.keyboardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;
import com.telbevan.input.R;
import com.telbevan.input.keyboardview.theme.SHIFT_STATE;
import com.telbevan.input.keyboardview.theme.SettingsValues;
import com.telbevan.input.keyboardview.theme.model.Theme;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorsabex.android.inputmethod.japanese.MozcBaseService;
import org.dorsabex.android.inputmethod.japanese.ViewManagerInterface;
import org.dorsabex.android.inputmethod.japanese.model.JapaneseSoftwareKeyboardModel;
import org.dorsabex.android.inputmethod.japanese.preference.ClientSidePreference;
import org.dorsabex.android.inputmethod.japanese.view.HandleWritingController;

/**
 * English (latin) keyboard handler used by the Mozc input method service
 */
public class KeyBoardEnglish implements MyKeyboardView.OnKeyboardActionListener {

    /** key code of the emoji key */
    private static final int KEYCODE_EMOJI = -102;
    /** key code of the key switching to the Japanese keyboard */
    private static final int KEYCODE_JAPANESE = -101;

    /**
     * Every key other than delete clears this in onKeyEnglish. The delete path leaves it alone and
     * instead hands this object to controller.handleBackspace.
     */
    private boolean lastKeyPressedIsBackspace;
    private DefaultLayoutPromptView promptView;
    private ViewManagerInterface viewManager;
    /**
     * Source of the input connection, editor info, assets and resources; most methods read it on
     * every call, so setService takes effect at once.
     */
    private MozcBaseService service;

    /**
     * Layout chosen by onStart from the field's input class; it is installed only when
     * onStartInputView calls setLatinKeyboard.
     */
    private LatinKeyboard mCurKeyboard;

    /**
     * Created in getInputView and null before then; several methods check for null, but
     * setManglishMode, onReleaseEnglish, changeKeyboardLayout and onStartInputView do not.
     */
    private LatinKeyboardView mInputView;

    /**
     * Created by onCreateCandidatesView, then replaced by a new one inside topSection on each
     * onStartInputView.
     */
    private CandidateView mCandidateView;

    /**
     * Strip inflated in onStartInputView that holds the candidate view and is handed to the
     * service as its candidates view.
     */
    private LinearLayout topSection;
    /**
     * The emoji popup is anchored to this view's root, so the emoji key needs getInputView to have
     * run.
     */
    private View rootView;
    /**
     * Letters not yet committed. onStart empties it, commitTyped receives it, and
     * pickSuggestionManually replaces it with a new builder, which the emoji listeners still see
     * because they read the field on each call.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * When true, letters stay as composing text instead of being committed one by one; onStart
     * sets it for text and unknown classes.
     */
    private boolean mPredictionOn;
    /**
     * Set only for auto-complete fields, and only when the service is in fullscreen mode.
     */
    private boolean mCompletionOn;
    /**
     * onStartInput sets this to true. onStart clears it for password, email, URI, no-suggestion
     * and auto-complete fields, and setLatinKeyboard and onStart use it to pick the starting shift
     * state.
     */
    private boolean shouldAutoCapitalise;
    public boolean stickerView = false;
    /**
     * Copy of the last list given to setSuggestions; pickSuggestionManually indexes into it, so it
     * must match what the candidate view shows.
     */
    private List<String> lstSuggest = new ArrayList<>();
    /**
     * These drawables and the caps icons below are loaded together in getInputView, from the
     * theme's assets or from built-in resources.
     */
    private Drawable drawableDelete;
    private Drawable drawableSymbol;
    private Drawable drawableEmoji;
    private Drawable drawableSpace;
    private Drawable drawableReturn;
    private Drawable manglishIconActive;
    private Drawable manglishIconInactive;


    /**
     * Null until the first changeShiftState; checkToggleCapsLock treats null like UPPER_ALL and
     * moves to LOWER.
     */
    private SHIFT_STATE shiftState;

    /**
     * Contains and manages all the (three) keyboard objects (qwerty, symbols, symbols_shift)
     */
    private LatinKeyboard mQwertyKeyboard;
    private LatinKeyboard mSymbolsKeyboard;
    private LatinKeyboard mSymbolsShiftedKeyboard;


    private HandleWritingController controller;

    /**
     * Is manglish on
     */
    public boolean isManglishMode = true;
    private SettingsValues settings;
    /**
     * Theme whose drawables are currently loaded; compared by name in getInputView to skip
     * reloading them.
     */
    private Theme currentTheme;
    private Drawable capsInactive;
    private Drawable capsActive;
    private Drawable capsFirst;

    /**
     * Builds the layouts at construction so mQwertyKeyboard is not null when getInputView passes
     * it to setLatinKeyboard.
     */
    public KeyBoardEnglish(MozcBaseService service) {
        controller = HandleWritingController.getInstance();
        this.service = service;
        this.settings=SettingsValues.getInstance(service);

        /**
         * Key Layout will be initialized at first
         */
        setKeyLayout();

    }

    public ViewManagerInterface getViewManager() {
        return viewManager;
    }

    /**
     * With no view manager set, the Japanese key does nothing but return.
     */
    public void setViewManager(ViewManagerInterface viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * Sends a down and an up event for the given key code.
     *
     * @param keyEventCode
     */
    private void keyDownUp(int keyEventCode) {
        // With no connection, both events are dropped without error.
        InputConnection ic = service.getCurrentInputConnection();
        if (ic != null) {
            // A down event followed by an up event, so the receiver sees one complete press.
            ic.sendKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            ic.sendKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        }
    }

    /**
     * @param keyCode
     */
    private void sendKey(int keyCode) {
        // Newline becomes an ENTER key event, digits become number key events, and anything else
        // is committed as a single char. For example, '7' (55) maps to 55 - 48 + KEYCODE_0, which
        // is KEYCODE_7.
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    InputConnection ic = service.getCurrentInputConnection();
                    if (ic != null) {
                        ic.commitText(String.valueOf((char) keyCode), 1);
                    }
                }
                break;
        }

    }

    public boolean isLastKeyPressedIsBackspace() {
        return lastKeyPressedIsBackspace;
    }

    public void setLastKeyPressedIsBackspace(boolean lastKeyPressedIsBackspace) {
        this.lastKeyPressedIsBackspace = lastKeyPressedIsBackspace;
    }

    public MozcBaseService getService() {
        return service;
    }

    public void setService(MozcBaseService service) {
        this.service = service;
    }

    /**
     * change icon of keyboard image
     *
     * @param iconToBeChanged
     * @param drawableResourceId
     */
    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged,
                                         int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    /**
     * Routes one key code. Separators commit the pending word, send the separator and recompute
     * shift; delete goes to the controller; all other codes go through the switch. The setSuggest
     * call at the end runs on every path except the emoji and Japanese keys, including when there
     * is no input connection.
     */
    public void onKeyEnglish(int primaryCode, int[] keyCodes) {

        InputConnection inputConnection = service.getCurrentInputConnection();
        if (inputConnection != null) {
            // The separator test belongs to the controller, so which codes count here depends on
            // it and on the service.
            if (HandleWritingController.getInstance().isWordSeparator(primaryCode, service)) {
                lastKeyPressedIsBackspace = false;

                // Committing before sending keeps the word ahead of the separator: composing "hi"
                // followed by space gives "hi ".
                if (mComposing != null && mComposing.length() > 0) {
                    controller.commitTyped(service.getCurrentInputConnection(), mComposing);
                }
                sendKey(primaryCode);
                // The editor's caps mode can change after a separator, such as after ". " in a
                // sentence-capitalised field, so shift is recomputed.
                updateShiftKeyState(service.getCurrentInputEditorInfo());
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // This object is passed along so the controller can work on mComposing and the
                // backspace flag.
                controller.handleBackspace(service, mComposing, this);
            } else {
                lastKeyPressedIsBackspace = false;
                switch (primaryCode) {
                    case Keyboard.KEYCODE_DELETE:
                        break;
                    case Keyboard.KEYCODE_SHIFT:
                        handleShift();
                        break;
                    case Keyboard.KEYCODE_MODE_CHANGE:
                        // False means a short press, which on qwerty switches to symbols; see
                        // changeKeyboardLayout.
                        changeKeyboardLayout(false);
                        break;
                    // Comma and full stop reach this switch only when the controller did not treat
                    // them as separators; here they insert nothing.
                    case LatinKeyboardView.KEYCODE_COMMA:
                        break;
                    case LatinKeyboardView.KEYCODE_FULL_STOP:

                        break;
                    case KEYCODE_EMOJI:

                        // A fresh layout and popup are built on every press of the emoji key.
                        final LayoutInflater inflater = (LayoutInflater) service.getBaseContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View emojiView = inflater.inflate(R.layout.layout_emoji, null);


                        final EmojiconsPopup popup = new EmojiconsPopup(
                                emojiView,
                                this.service
                        );
                        // The soft-keyboard sizing is followed by a full match-parent size, and
                        // the popup is shown at the bottom of rootView's root.
                        popup.setSizeForSoftKeyboard();
                        popup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        popup.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);

                        //Dismiss the emoji popup when the soft keyboard closes
                        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

                            @Override
                            public void onKeyboardOpen(int keyBoardHeight) {

                            }

                            @Override
                            public void onKeyboardClose() {
                                if (popup.isShowing())
                                    popup.dismiss();
                            }
                        });


                        // Asks the input method manager to show input for the inflated emoji view.
                        InputMethodManager inputMethodManager = (InputMethodManager) this.service.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(emojiView, 0);

                        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

                            @Override
                            public void onEmojiconClicked(Emojicon emojicon) {
                                // The emoji is appended to anything still composing, and the whole
                                // buffer goes to commitTyped, so pending letters go out together
                                // with it.
                                mComposing.append(emojicon.getEmoji());
                                controller.commitTyped(service.getCurrentInputConnection(), mComposing);
                            }
                        });

                        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

                            @Override
                            public void onEmojiconBackspaceClicked(View v) {
                                // The popup's backspace follows the same path as the delete key.
                                controller.handleBackspace(service, mComposing, KeyBoardEnglish.this);

                            }
                        });


                        // Returning here skips the setSuggest call at the end of the method.
                        return;
                    case KEYCODE_JAPANESE:
                        if (viewManager != null) {
                            // Switches a static field shared through MozcBaseService. This happens
                            // even when no model is available, in which case the English views are
                            // still hidden.
                            MozcBaseService.TYPE_KEYBOARD = MozcBaseService.TYPE_JAPAN;
                            if (mInputView != null)
                                mInputView.setVisibility(View.GONE);
                            if (mCandidateView != null)
                                mCandidateView.setVisibility(View.GONE);
                            JapaneseSoftwareKeyboardModel model = viewManager.getJapaneseSoftwareKeyboardModel();
                            if (model != null) {
                                // Selects the twelve-key kana layout, then rebuilds the Mozc view
                                // and restarts the input view with an empty EditorInfo.
                                model.setKeyboardLayout(ClientSidePreference.KeyboardLayout.TWELVE_KEYS);
                                model.setKeyboardMode(JapaneseSoftwareKeyboardModel.KeyboardMode.KANA);
                                viewManager.setJapaneseSoftwareKeyboardModel(model);
                                viewManager.createMozcView(service);
                                service.onStartInputView(new EditorInfo(), true);
                            }
                        }
                        return;

                    default:
                        // updateCandidates only clears the list when nothing is composing;
                        // otherwise suggestions come from setSuggest below.
                        handleCharacter(primaryCode);
                        updateCandidates();
                        break;
                }
            }
        }
        // Sends the current composing text, possibly empty, to the controller after each handled
        // key.
        HandleWritingController.getInstance().setSuggest(this, mComposing.toString());
    }

    /**
     * The preview is turned off again on every release and starts off in getInputView, so it shows
     * only while a qualifying key is held.
     */
    public void onPressEnglish(int primaryCode) {

        // The key preview is enabled only for ordinary character keys. Space, separators, function
        // keys and codes above EMOJI_START_VALUE never show one.
        if (primaryCode != LatinKeyboardView.KEYCODE_SPACE && primaryCode != KEYCODE_JAPANESE && primaryCode != KEYCODE_EMOJI && primaryCode != LatinKeyboardView.KEYCODE_COMMA && primaryCode != LatinKeyboardView.KEYCODE_FULL_STOP && primaryCode != '\n'
                && primaryCode != Keyboard.KEYCODE_DELETE && primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != Keyboard.KEYCODE_MODE_CHANGE && primaryCode <= SettingsValues.EMOJI_START_VALUE) {
            mInputView.setPreviewEnabled(true);
        }

    }

    public void onReleaseEnglish(int primaryCode) {
        // Called for every key, so mInputView must exist.
        mInputView.setPreviewEnabled(false);
    }

    /**
     * Text and swipe callbacks have no effect on this keyboard.
     */
    public void onTextEnglish(CharSequence text) {
    }

    public void swipeLeftEnglish() {
    }

    public void swipeRightEnglish() {
    }

    public void swipeDownEnglish() {
    }

    public void swipeUpEnglish() {
    }

    /**
     * Binds the new candidate view to this object so picks come back to pickSuggestionManually;
     * onStartInputView later replaces it.
     */
    public View onCreateCandidatesView(Context context) {
        mCandidateView = new CandidateView(context);
        mCandidateView.setService(this);
        return mCandidateView;
    }

    /**
     * Inflates a new input layout on each call and loads theme drawables only when the selected
     * theme changes. It then styles the view, registers this object as the key listener and shows
     * qwerty.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public FrameLayout getInputView() {
        FrameLayout parentView = (FrameLayout) this.service.getLayoutInflater().inflate(
                R.layout.layout_input, null);

        rootView = parentView.findViewById(R.id.root_view);

        Theme selectedTheme = this.settings.getThemeValue();
        mInputView = parentView.findViewById(R.id.keyboard);

        // Drawables are reloaded on the first call or when the selected theme's name differs; a
        // theme with the same name keeps the drawables already loaded.
        if(currentTheme==null||(!currentTheme.getName().equals(selectedTheme.getName()))){
            currentTheme=selectedTheme;
            // One missing asset sends all ten drawables to the built-in resources, including any
            // that had already loaded from the theme.
            try {
                drawableDelete = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("sym_keyboard_delete.png")), null);
                drawableEmoji = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("emoji.png")), null);
                drawableSymbol = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("symbols.png")), null);
                drawableSpace = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("spacebar_image.png")), null);
                drawableReturn = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("sym_keyboard_return.png")), null);
                manglishIconActive = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("active.png")), null);
                manglishIconInactive = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("inactive.png")), null);
                capsFirst = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("caps_first.png")), null);
                capsActive = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("caps_active.png")), null);
                capsInactive = Drawable.createFromStream(this.service.getAssets().open(selectedTheme.getDrawablePath("caps_inactive.png")), null);

            } catch (IOException e) {
                e.printStackTrace();
                drawableDelete = this.service.getResources().getDrawable(R.drawable.sym_keyboard_delete);
                drawableEmoji = this.service.getResources().getDrawable(R.drawable.emoji);
                drawableSymbol = this.service.getResources().getDrawable(R.drawable.symbols);
                drawableSpace = this.service.getResources().getDrawable(R.drawable.spacebar_image);
                drawableReturn = this.service.getResources().getDrawable(R.drawable.sym_keyboard_return);
                manglishIconActive = this.service.getResources().getDrawable(R.drawable.active);
                manglishIconInactive = this.service.getResources().getDrawable(R.drawable.inactive);
                capsFirst = this.service.getResources().getDrawable(R.drawable.caps_first);
                capsActive = this.service.getResources().getDrawable(R.drawable.caps_active);
                capsInactive = this.service.getResources().getDrawable(R.drawable.caps_inactive);
            }
        }


        // The theme's colour is stored without a leading '#', so one is prepended before
        // Color.parseColor.
        parentView.findViewById(R.id.candidate_seperator).setBackgroundColor(Color.parseColor("#" + currentTheme.getCandidateSeperatorColor()));
        mInputView.updateAttributes(this.currentTheme);
        mInputView.setOnKeyboardActionListener(this);
        mInputView.setPreviewEnabled(false);
        // Always starts on qwerty; onStartInputView later installs the layout chosen for the
        // field.
        setLatinKeyboard(mQwertyKeyboard);

        return parentView;
    }

    /**
     * Works only while qwerty is the shown layout. The editor's cursor caps mode decides between
     * LOWER and UPPER_FIRST.
     */
    public void updateShiftKeyState(EditorInfo attr) {
        if (attr != null && mInputView != null
                && mQwertyKeyboard == mInputView.getKeyboard()) {
            int caps = 0;
            EditorInfo ei = service.getCurrentInputEditorInfo();
            // Caps mode is fetched only when the current editor has an input type, and it stays 0
            // when there is no connection.
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                InputConnection ic = service.getCurrentInputConnection();
                if (ic != null)
                    caps = ic.getCursorCapsMode(attr.inputType);
            }

            // Caps lock (UPPER_ALL) survives a zero caps mode, but a non-zero mode, such as after
            // ". " in a sentence-capitalised field, drops it to UPPER_FIRST.
            if (caps == 0 && shiftState != SHIFT_STATE.UPPER_ALL) {
                //change shift state to lower
                changeShiftState(SHIFT_STATE.LOWER);
            } else if(caps != 0) {
                //change Shift state to UPPER_FIRST whenever caps mode is set
                changeShiftState(SHIFT_STATE.UPPER_FIRST);
            }
        }
    }

    /** change shift state */
    public void changeShiftState(SHIFT_STATE shift){
        // The state is stored even without a view. Both UPPER_FIRST and UPPER_ALL show the
        // keyboard as shifted.
        this.shiftState = shift;
        if(mInputView != null) {
            if (shiftState == SHIFT_STATE.LOWER)
                mInputView.setShifted(false);
            else
                mInputView.setShifted(true);

            setCapsIcon(shiftState);
        }
    }

    /** change icon for shift key */
    private void setCapsIcon(SHIFT_STATE state){
        // Any value other than the two upper states shows the inactive caps icon.
        switch (state) {
            case UPPER_FIRST:
                mInputView.setCapsLockIcon(capsFirst);
                break;
            case UPPER_ALL:
                mInputView.setCapsLockIcon(capsActive);
                break;
            case LOWER:
                mInputView.setCapsLockIcon(capsInactive);
                break;
            default:
                mInputView.setCapsLockIcon(capsInactive);
                break;
        }
    }

    /**
     * @param primaryCode
     */
    private void handleCharacter(int primaryCode) {
        InputConnection ic = service.getCurrentInputConnection();
        // Without a connection or a view, the key is dropped and nothing is appended.
        if (ic == null || mInputView == null || mComposing == null)
            return;
        // Upper-casing applies only while the input view is shown and shifted.
        if (service.isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }

        char c = (char) primaryCode;
        String s = String.valueOf(c);
        // With prediction on, a code the controller counts as a letter stays composing. Any other
        // code is appended and the buffer is committed at once, so with prediction off, 'a' is
        // committed immediately.
        if (controller.isAlphabet(primaryCode) && mPredictionOn) {
            mComposing.append(s);

            ic.setComposingText(mComposing, 1);
            // Recomputing shift lets UPPER_FIRST fall back to LOWER once the editor no longer asks
            // for a capital, for example after the first letter of a sentence.
            updateShiftKeyState(service.getCurrentInputEditorInfo());
        } else {
            mComposing.append(s);
            controller.commitTyped(ic, mComposing);
        }


    }

    /**
     * Any non-qwerty layout returns to qwerty, and shift is recomputed for the editor. On qwerty,
     * a short press opens unshifted symbols and a long press does nothing. mInputView must not be
     * null.
     */
    public void changeKeyboardLayout(boolean isLongPress) {
        if (mInputView.getKeyboard() != mQwertyKeyboard) {
            setLatinKeyboard(mQwertyKeyboard);
            updateShiftKeyState(service.getCurrentInputEditorInfo());

        } else {
            if (!isLongPress) {
                setLatinKeyboard(mSymbolsKeyboard);
                mSymbolsKeyboard.setShifted(false);
            }
        }
    }

    /**
     * Builds new layout objects on each call. Until setLatinKeyboard installs them, checks such as
     * mQwertyKeyboard == mInputView.getKeyboard() fail against the layout still shown.
     */
    public void setKeyLayout() {
        mQwertyKeyboard = new LatinKeyboard(service, R.xml.qwerty);
        mSymbolsKeyboard = new LatinKeyboard(service, R.xml.symbols);
        mSymbolsShiftedKeyboard = new LatinKeyboard(service, R.xml.symbols_shift);
    }

    /**
     * Cycles LOWER, then UPPER_FIRST, then UPPER_ALL, then back to LOWER.
     */
    private void checkToggleCapsLock() {

        if(shiftState==SHIFT_STATE.LOWER){
            changeShiftState(SHIFT_STATE.UPPER_FIRST);
        }else if (shiftState==SHIFT_STATE.UPPER_FIRST){
            changeShiftState(SHIFT_STATE.UPPER_ALL);
        }else {
            changeShiftState(SHIFT_STATE.LOWER);
        }
    }

    /**
     * On qwerty, shift steps through the three shift states. On the symbol layouts it swaps
     * between symbols and shifted symbols and flips the shifted flag on both. For example,
     * unshifted symbols become shifted symbols shown with shifted set to true.
     */
    public void handleShift() {
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();
        LatinKeyboard nextKeyboard = null;
        if (mQwertyKeyboard == currentKeyboard) {
            /* check toggle getCapslock*/
            checkToggleCapsLock();

            // Reapplies the language-switch icon from isManglishMode after the shift change.
            setManglishMode(isManglishMode);
        } else {
            if (currentKeyboard == mSymbolsKeyboard) {
                nextKeyboard = mSymbolsShiftedKeyboard;
            } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
                nextKeyboard = mSymbolsKeyboard;
            }

            if (currentKeyboard != null) {
                final boolean prevShiftState = currentKeyboard.isShifted();
                //update shift state of current layout
                currentKeyboard.setShifted(!prevShiftState);
                if (nextKeyboard != null) {
                    nextKeyboard.setShifted(!prevShiftState);
                    setLatinKeyboard(nextKeyboard);

                }
            }
        }
    }

    /**
     * Each switch shows the language-switch key with the inactive icon and reapplies the themed
     * icons. With auto-capitalise off, only the caps icon is reset to inactive and shiftState is
     * left unchanged.
     */
    private void setLatinKeyboard(LatinKeyboard nextKeyboard) {
        if (mInputView != null) {
            nextKeyboard.setLanguageSwitchKeyVisibility(true);
            mInputView.setKeyboard(nextKeyboard);
            setManglishMode(false);
            mInputView.setBackSpaceIcon(drawableDelete);
            mInputView.setSpaceIcon(drawableSpace);
            mInputView.setReturnIcon(drawableReturn);
            mInputView.setEmojiIcon(drawableEmoji);
            if (shouldAutoCapitalise)
                changeShiftState(SHIFT_STATE.UPPER_FIRST);
            else
                setCapsIcon(SHIFT_STATE.LOWER);
        }
    }

    /**
     * Set icon of language switching key
     *
     * @param isManglishMode
     */
    public void setManglishMode(boolean isManglishMode) {
        // Needs mInputView to exist.
        if (isManglishMode) {
            mInputView.setLanguageSwitchKeyIcon(manglishIconActive);
        } else {
            mInputView.setLanguageSwitchKeyIcon(manglishIconInactive);
        }
    }

    /**
     * Start input configuration with set up of keyboard layout.
     */
    public void onStartInput(EditorInfo attribute, boolean restarting, Context context) {
        // Rebuilds the layouts and restores auto-capitalise before onStart decides whether the
        // field allows it.
        setKeyLayout();
        //should AutoCapitalise
        shouldAutoCapitalise = true;

        // Reset our state.  We want to do this even if restarting, because
        // the underlying state of the text editor could have changed in any way.
        onStart(attribute,context);
    }

    /**
     * @param attribute
     */
    private void onStart(EditorInfo attribute, Context context) {

        // Pending text from the previous field is discarded, not committed.
        mComposing.setLength(0);
        // The class bits pick the layout. Number, date and phone fields leave mPredictionOn and
        // shouldAutoCapitalise as the previous call left them.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                mCurKeyboard = mQwertyKeyboard;
                mPredictionOn = true;
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                // Password, email and no-suggestion fields get no prediction and no
                // auto-capitalise.
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ||
                        (attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0 ||
                        variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    shouldAutoCapitalise = false;
                    mPredictionOn = false;
                }
                // URI fields keep prediction but start in lower case.
                if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                    shouldAutoCapitalise = false;
                }
                // Auto-complete fields turn off prediction and capitalisation.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = false;
                    mCompletionOn = false;
                    shouldAutoCapitalise = false;
                    // Completions are only shown in fullscreen mode.
                    if (service != null && service.isFullscreenMode()) {
                        mCompletionOn = true;
                    }
                }
                updateShiftKeyState(attribute);
                break;
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                // Numbers and dates default to the symbols keyboard, with
                // no extra features.
                mCurKeyboard = mSymbolsKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
                mCurKeyboard = mSymbolsKeyboard;
                // Phones will also default to the symbols keyboard.

                break;

            default:
                // For all unknown input types, default to the alphabetic
                // keyboard with no special
                // features.
                mPredictionOn = true;
                mCurKeyboard = mQwertyKeyboard;
                updateShiftKeyState(attribute);

        }
        // Passes the editor's imeOptions to the chosen layout.
        mCurKeyboard.setImeOptions(context.getResources(), attribute.imeOptions);
        // The starting shift state depends only on shouldAutoCapitalise and replaces whatever
        // updateShiftKeyState chose above; a password field therefore starts in LOWER.
        if (shouldAutoCapitalise)
            changeShiftState(SHIFT_STATE.UPPER_FIRST);
        else
            changeShiftState(SHIFT_STATE.LOWER);
    }

    /**
     * Builds a new candidate strip and registers it with the service, then reruns onStart without
     * resetting shouldAutoCapitalise, so that flag carries over from onStartInput. It then
     * installs the chosen layout and reapplies the language icon, which setLatinKeyboard had set
     * to inactive.
     */
    public void onStartInputView(EditorInfo attribute, Context context) {
        topSection = (LinearLayout) View.inflate(context, R.layout.topsection, null);
        mCandidateView = new CandidateView(context);
        topSection.addView(mCandidateView);
        mCandidateView.setService(this);
        if (service != null) {
            service.setCandidatesView(topSection);
            service.setCandidatesViewShown(true);
        }
        toggleCandidateView();

        onStart(attribute,context);
        setLatinKeyboard(mCurKeyboard);
        setManglishMode(isManglishMode);
        mCandidateView.clear();
        mInputView.closing();

    }

    /**
     * Shows the candidate view in manglish mode and hides it otherwise.
     */
    public void toggleCandidateView() {
        // Does nothing until a candidate view exists.
        if (mCandidateView != null) {
            if (isManglishMode) {
                mCandidateView.setVisibility(View.VISIBLE);
            } else {
                mCandidateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a non-empty buffer this leaves the current suggestions in place.
     */
    public void updateCandidates() {
        if (mComposing.length() == 0) {
            setSuggestions(null, false, false);
        }
    }

    /**
     * Without a candidate view, nothing changes and lstSuggest keeps the earlier list. A null list
     * leaves lstSuggest empty.
     */
    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {
        if (mCandidateView != null) {
            lstSuggest = new ArrayList<>();
            if (suggestions != null) {
                lstSuggest.addAll(suggestions);
            }
            mCandidateView.setSuggestions(suggestions, completions, typedWordValid);
        }
    }

    /**
     * @param index
     */
    public void pickSuggestionManually(int index) {
        if (service != null) {
            InputConnection ic = service.getCurrentInputConnection();
            ic.setComposingText(lstSuggest.get(index) + " ", 1);
            mComposing = new StringBuilder();
            ic.finishComposingText();
            if (mCandidateView != null) {
                mCandidateView.clear();
            }
            updateShiftKeyState(service.getCurrentInputEditorInfo());
        }
    }
}
