/*
 * Runs the input method service under Robolectric against a real EditText, and gives tests two
 * ways to press keys. type() calls the keyboard's action listener once per character, and tap()
 * dispatches a touch at a key's centre. Nothing moves on the main looper unless it is idled, so
 * each action ends with idle(). waitFor() keeps idling while replies from the local HTTP server
 * arrive on other threads. The constructor must finish before find() is used, since find()
 * searches the input window that the constructor shows last.
 */
package com.telbevan.input;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevan.input.keyboardview.CandidateView;
import com.telbevan.input.util.Const;

import org.dorsabex.android.inputmethod.japanese.MozcBaseService;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import inputtools.InputToolsServer;

/**
 * The host's part, as Android plays it: starts the input-tools stand-in and points Const at it,
 * creates the service, binds an EditText of an activity to it and shows the input window; then
 * touches keys and reads the field and the candidate strip.
 */
public final class ImeHost {

    public final MozcBaseService service;
    public final EditText field;

    public ImeHost(int inputType, int imeOptions) throws IOException {
        // Const's URLs are static and start() makes only one server per JVM, so every ImeHost in a
        // run points the app at the same server. They are set before the service is built.
        String server = InputToolsServer.start();
        Const.BASE_URL = server + "/request?text=";
        Const.HANDWRITING_URL = server + "/request?ime=handwriting";
        service = Robolectric.buildService(MozcBaseService.class).create().get();
        // startInput goes to this InputMethodImpl, the same interface the framework calls on the
        // service.
        InputMethodService.InputMethodImpl impl =
                (InputMethodService.InputMethodImpl) service.onCreateInputMethodInterface();
        // Android gives the input window a token; Robolectric can't, so one reflective call does.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        // The field must hold focus before it makes its input connection.
        field.requestFocus();
        // The activity's window has the focus, so key events from the input method reach the field.
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's input type and IME options, and
        // startInput hands both to the service.
        impl.startInput(field.onCreateInputConnection(info), info);
        // Showing the window creates the input view that find() searches; idle() then runs the
        // work this posts.
        service.showWindow(true);
        idle();
    }

    public static void idle() {
        // Runs, on the calling thread, the tasks already due on the main looper; this is where
        // posted HTTP replies reach the app.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most five seconds; tells if it held. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked after every idle and before each 20 ms sleep, so a condition
        // that already holds returns in the first round. For example, a reply that lands after 300
        // ms is seen in about the 16th round.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) return true;
        }
        // Gives false instead of throwing, so callers wrap it in assertTrue.
        return false;
    }

    /** The first shown view of the type in the input method's window. */
    public <T extends View> T find(Class<T> type) {
        return find(service.getWindow().getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and parents first; isShown() skips views that are hidden, or whose parents
        // are hidden or detached, so a keyboard switched away is not found.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches only the first code of each key, and returns null when no key has it. tap() needs a
     * match, since it reads the key's bounds.
     */
    public static Keyboard.Key key(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) return key;
        }
        return null;
    }

    /** A finger's tap on the middle of the shown keyboard's key. */
    public void tap(int code) {
        KeyboardView view = find(KeyboardView.class);
        Keyboard.Key key = key(view, code);
        // Key bounds are relative to the keyboard inside the view's padding, so the padding is
        // added. For example, paddingLeft 8, key.x 0 and width 100 give x = 58.
        float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The same uptime is used as down time and event time, with metaState 0; down and up share
        // one point, so KeyboardView sees a press, not a swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Each character's key, pressed on the shown keyboard's listener. */
    public void type(String text) {
        KeyboardView view = find(KeyboardView.class);
        // getOnKeyboardActionListener is protected in KeyboardView, so it is reached by
        // reflection.
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(view, "getOnKeyboardActionListener");
        // Works per UTF-16 unit, so a character outside the BMP is sent as two surrogate codes.
        for (char c : text.toCharArray()) {
            listener.onPress(c);
            listener.onKey(c, new int[]{c});
            listener.onRelease(c);
            // Idling after each character lets the work posted by one key finish before the next
            // key is pressed.
            idle();
        }
    }

    public String text() {
        return field.getText().toString();
    }

    /** The field's composing text, or "" without one. */
    public String composing() {
        // Gives -1 when the text has no composing span; composing() then returns "".
        int start = BaseInputConnection.getComposingSpanStart(field.getText());
        return start < 0 ? "" : text().substring(start, BaseInputConnection.getComposingSpanEnd(field.getText()));
    }

    /** The words the candidate strip shows. */
    public List<String> candidates() {
        List<String> words = new ArrayList<>();
        CandidateView strip = find(CandidateView.class);
        // A strip that is not shown gives an empty list; every child must be a TextView.
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            words.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return words;
    }
}
