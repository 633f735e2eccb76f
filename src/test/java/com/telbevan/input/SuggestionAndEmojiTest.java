/*
 * Checks three paths. Typed letters become server suggestions that are shown and committed from
 * the candidate strip. HandleWritingController parses Input Tools replies. The emoji popup adds
 * and removes emoji in the field.
 */
package com.telbevan.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.telbevan.input.keyboardview.CandidateView;

import org.dorsabex.android.inputmethod.japanese.view.HandleWritingController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionAndEmojiTest {

    @Test
    public void suggestionsOfTheTypedWordShowAndATapCommitsOne() throws Exception {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        host.type("hou");
        // Exactly five: the server stops at the request's num, five when none is given, and the
        // word list must hold five lower-case words starting with hou.
        assertTrue(ImeHost.waitFor(() -> host.candidates().size() == 5
                && host.candidates().stream().allMatch(word -> word.startsWith("hou"))));
        String word = host.candidates().get(2);
        host.find(CandidateView.class).getChildAt(2).performClick();
        // A tapped candidate is expected to be committed with a trailing space and to end
        // composing.
        assertEquals(word + " ", host.text());
        assertEquals("", host.composing());
    }

    @Test
    public void repliesOfAnotherShapeGiveNoSuggestions() {
        HandleWritingController controller = HandleWritingController.getInstance();
        // Only the word list of the first query is kept.
        assertEquals("[house, houses]", controller.getLstSuggest("[\"SUCCESS\",[[\"hou\",[\"house\",\"houses\"]]]]").toString());
        // An error reply, an empty result and text that is not JSON are each expected to give an
        // empty list rather than an exception.
        assertTrue(controller.getLstSuggest("[\"FAILED_TO_PARSE_REQUEST_BODY\"]").isEmpty());
        assertTrue(controller.getLstSuggest("[\"SUCCESS\",[]]").isEmpty());
        assertTrue(controller.getLstSuggest("<html>").isEmpty());
    }

    @Test
    public void emojiKeyOpensThePopupWhoseEmojiAndBackspaceEditTheField() throws Exception {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        host.tap(-102);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        // The popup's first child is the emoji grid and its second is the backspace button.
        GridView grid = (GridView) content.getChildAt(0);
        grid.performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE00", host.text());
        // Backspace is expected to remove both UTF-16 units of the emoji, leaving "" rather than a
        // lone surrogate.
        content.getChildAt(1).performClick();
        assertEquals("", host.text());
    }
}
