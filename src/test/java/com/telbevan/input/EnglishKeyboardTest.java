/*
 * Robolectric tests that drive the English keyboard through an ImeHost. ImeHost starts the service
 * for a field of a given input type and IME action, types text or taps key codes, and reads back
 * the field's text and composing span. Each test pins one observable behaviour: the field's final
 * text, the composing span, which board is shown, or which keys hold which label or icon.
 */
package com.telbevan.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.telbevan.input.keyboardview.CandidateView;
import com.telbevan.input.keyboardview.LatinKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EnglishKeyboardTest {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Test
    public void startShowsThemedQwertyWithCandidateStrip() throws Exception {
        ImeHost host = new ImeHost(TEXT, EditorInfo.IME_ACTION_NONE);
        // The input view must already be shown when ImeHost's constructor returns.
        assertTrue(host.service.isInputViewShown());
        LatinKeyboardView view = host.find(LatinKeyboardView.class);
        assertNotNull(ImeHost.key(view, 'q'));
        // The theme background must be applied as a plain ColorDrawable for this cast and
        // comparison to hold.
        assertEquals(Color.parseColor("#eff2f5"), ((ColorDrawable) view.getBackground()).getColor());
        assertNotNull(ImeHost.key(view, -102).icon);
        assertNotNull(host.find(CandidateView.class));
    }

    @Test
    public void lettersComposeUntilASeparatorAndEnterIsAKeyEvent() throws Exception {
        ImeHost host = new ImeHost(TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        // With CAP_SENTENCES the first letter is capitalised, and the word stays composing until a
        // separator arrives.
        host.type("hi");
        assertEquals("Hi", host.composing());
        // '.', ' ' and ',' each end and commit the word, and after ". " the next word starts
        // capitalised, so "yo" becomes "Yo".
        host.type(". yo,");
        assertEquals("Hi. Yo,", host.text());
        assertEquals("", host.composing());
        // In a multi-line field with no IME action, code 10 puts a newline into the text.
        host.tap(10);
        assertEquals("Hi. Yo,\n", host.text());
        // A digit after the newline lands in the text at once.
        host.type("1");
        assertEquals("Hi. Yo,\n1", host.text());
    }

    @Test
    public void passwordFieldsCommitAtOnceWithoutCapitals() throws Exception {
        ImeHost host = new ImeHost(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, EditorInfo.IME_ACTION_NONE);
        // Password fields get neither capitals nor composing: each letter is in the text
        // immediately.
        host.type("ab");
        assertEquals("ab", host.text());
        assertEquals("", host.composing());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.trim().matches("9[78]"));
        }
    }

    @Test
    public void shiftCyclesLowerFirstCapitalCapsLock() throws Exception {
        ImeHost host = new ImeHost(TEXT, EditorInfo.IME_ACTION_NONE);
        host.type("a");
        // Expected text ABcDEf: 'a' comes out as A, one shift capitalises only b, two shifts lock
        // capitals for d and e, and a further shift returns f to lower case.
        host.tap(-1);
        host.type("bc");
        host.tap(-1);
        host.tap(-1);
        assertTrue(host.find(LatinKeyboardView.class).isShifted());
        host.type("de");
        host.tap(-1);
        assertFalse(host.find(LatinKeyboardView.class).isShifted());
        host.type("f");
        assertEquals("ABcDEf", host.text());
    }

    @Test
    public void numberFieldsStartOnSymbolsAndModeAndShiftSwapBoards() throws Exception {
        // A number field opens on a board without 'q', and IME_ACTION_GO labels the enter key Go.
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_GO);
        LatinKeyboardView view = host.find(LatinKeyboardView.class);
        assertNull(ImeHost.key(view, 'q'));
        assertEquals("Go", ImeHost.key(view, 10).label.toString());
        host.tap('7');
        assertEquals("7", host.text());
        // On the number board shift swaps to a board holding '~' and back again; mode change (-2)
        // toggles between letters and numbers.
        host.tap(-1);
        assertNotNull(ImeHost.key(view, '~'));
        host.tap(-1);
        assertNotNull(ImeHost.key(view, '7'));
        host.tap(-2);
        assertNotNull(ImeHost.key(view, 'q'));
        host.tap(-2);
        assertNotNull(ImeHost.key(view, '7'));
    }

    @Test
    public void backspaceDeletesThenPullsTheLastWordBack() throws Exception {
        ImeHost host = new ImeHost(TEXT, EditorInfo.IME_ACTION_NONE);
        // After "cats " the first backspace removes only the space, the second reopens "Cats" as
        // composing without deleting, and the third removes its last letter, leaving "Cat"
        // composing.
        host.type("cats ");
        host.tap(-5);
        assertEquals("Cats", host.text());
        assertEquals("", host.composing());
        host.tap(-5);
        assertEquals("Cats", host.composing());
        host.tap(-5);
        assertEquals("Cat", host.text());
        assertEquals("Cat", host.composing());

        // One backspace takes one fullwidth character, or both halves of an emoji.
        ImeHost wide = new ImeHost(TEXT, EditorInfo.IME_ACTION_NONE);
        wide.service.getCurrentInputConnection().commitText("a\uD83D\uDE00\uFF21\uFF22", 1);
        wide.tap(-5);
        assertEquals("a\uD83D\uDE00\uFF21", wide.text());
        wide.tap(-5);
        wide.tap(-5);
        assertEquals("a", wide.text());
    }

    @Test
    public void iconSettersChangeTheKeysTheyName() throws Exception {
        ImeHost host = new ImeHost(TEXT, EditorInfo.IME_ACTION_NONE);
        LatinKeyboardView view = host.find(LatinKeyboardView.class);
        // The space key must take the subtype's icon, checked through the resource id its drawable
        // was created from.
        view.setSubtypeOnSpaceKey(new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeIconResId(R.drawable.caps_active).build());
        assertEquals(R.drawable.caps_active, shadowOf(ImeHost.key(view, 32).icon).getCreatedFromResId());
        Drawable icon = new ColorDrawable(Color.RED);
        view.setSymbolsIcon(icon);
        view.setManglishIcon(icon);
        view.setBackSpaceIcon(icon);
        // Codes -2, -101 and -5 must hold this exact drawable instance, so the setters assign it
        // as given.
        for (int code : new int[]{-2, -101, -5}) assertSame(icon, ImeHost.key(view, code).icon);
    }
}
