/*
 * Types a string of key presses into an English text field through ImeHost. It then waits until
 * the strip's first candidate starts with the word being composed, and prints the field and the
 * strip.
 */
package com.telbevan.input;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: types -Dkeys on the English keyboard of a text field, as a user would, and prints
 * what the field holds and what the candidate strip shows.
 * Run: mvn -q test -Dtest=ImeExample -Dkeys="some text"
 */
@RunWith(RobolectricTestRunner.class)
public class ImeExample {

    @Test
    public void run() throws Exception {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        host.type(System.getProperty("keys", "hello wor"));
        // Suggestions come from the input-tools stand-in: wait for those of the word being typed.
        String word = host.composing().toLowerCase();
        // The local server answers only lower-case words, which is why the composing word was
        // lower-cased. After five seconds the wait gives up without failing, so the printout may
        // show no candidates.
        ImeHost.waitFor(() -> !host.candidates().isEmpty() && host.candidates().get(0).startsWith(word));
        System.out.println("field: " + host.text());
        System.out.println("candidates: " + host.candidates());
    }
}
