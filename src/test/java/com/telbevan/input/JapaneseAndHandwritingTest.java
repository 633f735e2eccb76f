/*
 * Checks, through ImeHost, the switch from the English keyboard to a kana keyboard and back, and
 * then the handwriting panel. Strokes drawn on the panel's canvas go to the local server, whose
 * candidates fill a strip, and the panel's buttons edit the field. The expected characters follow
 * the server's table of stroke directions.
 */
package com.telbevan.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telbevan.input.draw.CanvasViewDialog;
import com.telbevan.input.draw.HorizontalListView;
import com.telbevan.input.keyboardview.LatinKeyboardView;
import com.telbevan.input.view.CustomKeyBoardWriteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JapaneseAndHandwritingTest {

    @Test
    public void languageKeyBringsTwelveKanaKeysAndTheirKeyBringsEnglishBack() throws Exception {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // After the -101 key, the test expects LatinKeyboardView to be hidden and the shown
        // keyboard to have 17 keys.
        host.tap(-101);
        assertNull(host.find(LatinKeyboardView.class));
        assertEquals(17, host.find(KeyboardView.class).getKeyboard().getKeys().size());
        host.tap('か');
        host.tap(' ');
        host.tap('わ');
        // -5 is Keyboard.KEYCODE_DELETE; it removes わ, leaving か and a space.
        host.tap(-5);
        assertEquals("か ", host.text());
        host.tap(-101);
        assertNotNull(host.find(LatinKeyboardView.class));
        host.type("ok");
        // The test expects the first letter typed after switching back to be capitalized.
        assertEquals("か Ok", host.text());
    }

    /**
     * The server reads only each stroke's first and last point, so (20,100) to (200,105) moves 180
     * across and 5 down, which makes an H stroke.
     */
    private static void stroke(CanvasViewDialog canvas, float fromX, float fromY, float toX, float toY) {
        ImeHost.touch(canvas, MotionEvent.ACTION_DOWN, fromX, fromY);
        ImeHost.touch(canvas, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        ImeHost.touch(canvas, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void handwritingCandidatesOfTheStrokesCommitAndTheChangeKeyBringsKanaQwerty() throws Exception {
        // A multi-line field; the test expects imgGo to insert a line break there instead of
        // running an action.
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        host.tap(-101);
        host.tap(-103);
        CustomKeyBoardWriteView panel = host.find(CustomKeyBoardWriteView.class);
        HorizontalListView strip = host.find(HorizontalListView.class);
        // One H stroke: exact matches come first, and 一 precedes ー in the server's table.
        stroke(panel.canvasView, 20, 100, 200, 105);
        assertTrue(ImeHost.waitFor(() -> strip.getChildCount() > 0));
        assertEquals("一", ((TextView) strip.getChildAt(0)).getText().toString());
        // This stroke moves 2 across and 170 down, a V stroke, so the strokes read HV and 十 heads
        // the list ahead of 丁.
        stroke(panel.canvasView, 110, 20, 112, 190);
        assertTrue(ImeHost.waitFor(() -> panel.resultList.indexOf("十") == 0));
        panel.findViewById(R.id.vUndo).performClick();
        assertTrue(ImeHost.waitFor(() -> panel.resultList.indexOf("一") == 0));
        panel.findViewById(R.id.vUndo).performClick();
        // With no strokes left, the strip is expected to be empty at once, without waiting for a
        // reply.
        assertEquals(0, strip.getChildCount());
        stroke(panel.canvasView, 20, 100, 200, 105);
        stroke(panel.canvasView, 20, 150, 200, 155);
        // Two H strokes read HH, so 二 comes first, followed by 三 and 干, which begin with HH.
        assertTrue(ImeHost.waitFor(() -> panel.resultList.indexOf("二") == 0));
        panel.findViewById(R.id.vClear).performClick();
        assertEquals(0, strip.getChildCount());

        stroke(panel.canvasView, 20, 100, 200, 105);
        assertTrue(ImeHost.waitFor(() -> strip.getChildCount() > 0));
        strip.getChildAt(0).performClick();
        panel.findViewById(R.id.imgSpace).performClick();
        panel.findViewById(R.id.imgGo).performClick();
        ImeHost.idle();
        // The tapped candidate, then a space, then a line break.
        assertEquals("一 \n", host.text());
        panel.findViewById(R.id.imgDelete).performClick();
        assertEquals("一 ", host.text());

        panel.findViewById(R.id.imgChange).performClick();
        // The change key is expected to bring a keyboard whose first key carries the code of た.
        assertEquals('た', host.find(KeyboardView.class).getKeyboard().getKeys().get(0).codes[0]);
    }
}
