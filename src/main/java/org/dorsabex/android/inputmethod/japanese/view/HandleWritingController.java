/*
 * Feeds a keyboard with suggestions and edits the text field for it. A shared instance sends the
 * typed text over HTTP, parses the JSON reply into a list and hands that list to the keyboard. Key
 * handlers edit the service's composing StringBuilder and push the result through the service's
 * current InputConnection. Backspace trims the composing text or, once it is empty, pulls the last
 * word of the field back into composing. Separator keys and space commit the composing text first,
 * and separators are then sent as keys.
 */
package org.dorsabex.android.inputmethod.japanese.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.telbevan.input.R;
import com.telbevan.input.keyboardview.KeyBoardEnglish;
import com.telbevan.input.util.Const;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.dorsabex.android.inputmethod.japanese.MozcBaseService;

public class HandleWritingController {
    private static HandleWritingController controller;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static HandleWritingController getInstance() {
        if (controller == null) controller = new HandleWritingController();
        return controller;
    }

    public void setSuggest(final KeyBoardEnglish keyboard, String text) {
        String encodedText;
        try {
            // UTF-8 form encoding lets arbitrary text sit inside the URL, for example "a b"
            // becomes "a+b" and non-ASCII characters become percent escapes.
            encodedText = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // The request runs asynchronously and the result arrives only through the callback below.
        // The encoded text is placed between Const.BASE_URL and Const.BASE_REQUEST.
        OkHttpUtils.get().url(Const.BASE_URL + encodedText + Const.BASE_REQUEST).addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.139 Safari/537.36").build().execute(
                new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the stack trace is printed and the keyboard's
                        // suggestions stay as they were.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A malformed reply still reaches the keyboard, as an empty list, because
                        // getLstSuggest catches its own parse errors.
                        keyboard.setSuggestions(getLstSuggest(response), true, true);
                    }
                }
        );
    }

    /**
     * Expects a top-level array whose first element is "SUCCESS" and whose candidates sit at
     * [1][0][1]. For example, ["SUCCESS",[["ab",["x","y"]]]] yields [x, y]. Any other status gives
     * an empty list, and a wrong shape returns whatever was added before the JSONException.
     */
    public List<String> getLstSuggest(String response) {
        List<String> lstPrediction = new ArrayList<>();
        try {
            JSONArray input = new JSONArray(response);
            if (input.getString(0).equals("SUCCESS")) {
                JSONArray predict = input.getJSONArray(1).getJSONArray(0).getJSONArray(1);
                for (int i = 0; i < predict.length(); i++) {
                    lstPrediction.add(predict.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lstPrediction;
    }

    public void handleBackspace(MozcBaseService service, StringBuilder composing, KeyBoardEnglish keyboard) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null) return;
        final int length = composing.length();
        // With two or more characters, only the last is removed and the rest is shown again as
        // composing text, for example "abc" becomes "ab".
        if (length > 1) {
            composing.delete(length - 1, length);
            ic.setComposingText(composing, 1);
            if (keyboard != null) keyboard.updateCandidates();
        } else if (length > 0) {
            composing.setLength(0);
            ic.commitText("", 0);
            if (keyboard != null) keyboard.updateCandidates();
        } else {
            revertLastWord(service, composing);
            if (keyboard != null) keyboard.setLastKeyPressedIsBackspace(true);
        }
        service.setComposing(composing);
        if (keyboard != null) keyboard.updateShiftKeyState(service.getCurrentInputEditorInfo());
    }

    public void handleSpace(int primaryCode, MozcBaseService service) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null) return;
        // The space is appended before committing, so it is committed together with the word and
        // the buffer ends up empty. When getComposing returns null, nothing happens.
        if (service.getComposing() != null) {
            service.getComposing().append((char) primaryCode);
            commitTyped(ic, service.getComposing());
        }
    }

    /**
     * Helper to determine if a given character code is alphabetic.
     */
    public boolean isAlphabet(int code) {
        return Character.isLetter(code);
    }

    /**
     * Helper to determine if a given character code is a word separator.
     */
    public boolean isWordSeparator(int code, Context context) {
        // The code is cast to char and looked up as a substring of the word_separators string
        // resource.
        String wordSeparators = context.getResources().getString(R.string.word_separators);
        String separator = String.valueOf((char) code);
        return wordSeparators.contains(separator);
    }

    public void handleGo(MozcBaseService service, int keyCode) {
        final InputConnection inputConnection = service.getCurrentInputConnection();
        StringBuilder composing = service.getComposing();
        if (inputConnection == null) return;
        // Keys that are not separators are ignored here entirely.
        if (!isWordSeparator(keyCode, service)) {
            return;
        }
        if (composing != null && composing.length() > 0) {
            commitTyped(inputConnection, composing);
        }
        service.setComposing(composing);
        // The separator itself is sent only after any pending composing text has been committed,
        // so it lands after the word.
        sendKey(service, keyCode);
    }

    public void commitTyped(InputConnection inputConnection, StringBuilder composing) {
        if (composing == null || inputConnection == null) return;
        // Cursor position 1 places the cursor after the committed text. The buffer is cleared only
        // after a non-empty commit.
        if (composing.length() > 0) {
            inputConnection.commitText(composing, 1);
            composing.setLength(0);
        }
    }

    /**
     * Scans back from the end to the nearest separator and returns what follows it. If space is a
     * separator, "hi there" gives "there". With no separator the whole string is returned, and
     * empty input gives "".
     */
    private String getLastWord(String beforeCursorText, Context service) {
        int i = beforeCursorText.length() - 1;
        while (i >= 0 && !isWordSeparator(beforeCursorText.charAt(i), service)) {
            i--;
        }
        return beforeCursorText.substring(i + 1);
    }

    private void revertLastWord(MozcBaseService service, StringBuilder composing) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null) return;
        // The batch groups the deletion and the new composing text into one edit. Each exit after
        // this point calls endBatchEdit.
        ic.beginBatchEdit();
        // Integer.MAX_VALUE asks for all the text before the cursor.
        CharSequence toTheLeft = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (toTheLeft == null) {
            ic.endBatchEdit();
            return;
        }
        String lastWord = getLastWord(toTheLeft.toString(), service);
        if (lastWord.length() > 1 && Character.isLowSurrogate(lastWord.charAt(lastWord.length() - 1))) {
            // a surrogate pair at the end (an emoji) is removed as one character
            ic.deleteSurroundingText(2, 0);
        } else {
            // Unless the service reports that backspace was the last key, a plain single-character
            // delete is done.
            if (!service.isLastKeyPressedIsBackspace()) ic.deleteSurroundingText(1, 0);
            else {
                String wordToReplace = "";
                if (service.isManglishMode && reverseLookupMaps.containsKey(lastWord)) {
                    wordToReplace = reverseLookupMaps.get(lastWord);
                    ic.deleteSurroundingText(lastWord.length(), 0);
                } else {
                    // Takes only the trailing ASCII letters, for example "1abc" gives "abc": three
                    // characters are deleted and become composing text again. With no trailing
                    // letters, one character is deleted and nothing is recomposed.
                    wordToReplace = getLastEnglishWord(lastWord);
                    if (wordToReplace.equals("")) ic.deleteSurroundingText(1, 0);
                    else ic.deleteSurroundingText(wordToReplace.length(), 0);
                }
                for (int i = 0; i < wordToReplace.length(); i++) {
                    composing.append(wordToReplace.charAt(i));
                }
                ic.setComposingText(composing, 1);
            }
        }
        ic.endBatchEdit();
    }

    private String getLastEnglishWord(String in) {
        int i = in.length() - 1;
        while (i >= 0 && isEnglishAlphabet(in.charAt(i))) i--;
        return in.substring(i + 1);
    }

    /**
     * Only A to Z and a to z count, so accented letters end the scan in getLastEnglishWord.
     */
    private boolean isEnglishAlphabet(char c) {
        return (c >= 'A' && c <= 'Z') ||
                (c >= 'a' && c <= 'z');
    }

    /**
     * A full press is simulated as a down event followed by an up event for the same code.
     */
    private void keyDownUp(int keyEventCode, MozcBaseService service) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null) return;
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    private void sendKey(MozcBaseService service, int keyCode) {
        switch (keyCode) {
            // '\n' becomes an Enter key press.
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER, service);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    // Digit characters map onto the consecutive key codes, for example '7' becomes
                    // KEYCODE_0 plus 7, which is KEYCODE_7. Every other code is committed as a
                    // one-character string.
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0, service);
                } else {
                    InputConnection ic = service.getCurrentInputConnection();
                    if (ic != null) {
                        ic.commitText(String.valueOf((char) keyCode), 1);
                    }
                }
                break;
        }
    }

    /**
     * Maps a word found before the cursor to the text that replaces it in revertLastWord while the
     * service is in Manglish mode.
     */
    private HashMap<String, String> reverseLookupMaps = new HashMap<String, String>();

}
