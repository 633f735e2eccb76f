/*
 * Static helpers for the input method: they check whether this app's IME is enabled or is the
 * current default, read the chosen keyboard from a private preferences file, show a toast with a
 * custom layout, and report the screen size in pixels. The SharedPreferences object is cached in a
 * static field on first use, so later calls ignore the Context they pass.
 */
package com.telbevan.input.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevan.input.R;

public class Utils {

    /**
     * Values stored under the "kanji_keyboard" preference; getInputKanji treats any value other
     * than KANJI_KEYBOARD as not Kanji.
     */
    public static int LATIN_KEYBOARD = 0;
    public static int KANJI_KEYBOARD = 1;

    private static SharedPreferences preferences;

    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        String packageName = context.getPackageName();
        // Matches by package name only, so any enabled IME from this package makes the result
        // true.
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        InputMethodInfo imi = getInputMethodInfoOf(context.getPackageName(), imm);
        // DEFAULT_INPUT_METHOD holds the ID of the current IME; the result is false when no IME
        // from this package is installed.
        String currentImeId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return imi != null && imi.getId().equals(currentImeId);
    }

    public static InputMethodInfo getInputMethodInfoOf(String packageName, InputMethodManager imm) {
        // Searches all installed IMEs, enabled or not, and returns the first one whose package
        // matches.
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("input_method",
                    Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * A missing key falls back to LATIN_KEYBOARD (0), so the result is false until KANJI_KEYBOARD
     * (1) is stored.
     */
    public static boolean getInputKanji(Context context){
        int inputType = getSharedPreferences(context).getInt("kanji_keyboard",
                LATIN_KEYBOARD);
        return inputType == KANJI_KEYBOARD;
    }

    public static void toast(Context context,String message) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static int getScreenWidth() {
        // System resources give the whole display's metrics rather than those of any one window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

}
