/*
 * Checks app parts that need no keyboard. BaseTaskQueue runs tasks in turn and retries failed
 * ones. Utils finds this input method in InputMethodManager and reads its preference, toast and
 * screen size. ThemesDBHelper and MaterialThemeBuilder resolve theme names, colours and drawable
 * paths. The queue test waits on a latch counted down by the tasks' own callbacks rather than on
 * the main looper.
 */
package com.telbevan.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telbevan.input.keyboardview.theme.SettingsValues;
import com.telbevan.input.keyboardview.theme.ThemesDBHelper;
import com.telbevan.input.keyboardview.theme.model.MaterialThemeBuilder;
import com.telbevan.input.keyboardview.theme.model.Theme;
import com.telbevan.input.task.BaseTaskQueue;
import com.telbevan.input.task.Task;
import com.telbevan.input.util.Utils;

import org.dorsabex.android.inputmethod.japanese.MozcBaseService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilsThemesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void queueRunsTasksInTurnAndRetriesWhenHandleErrorAsks() throws Exception {
        // Synchronized, since the tasks' callbacks may run on a thread other than the test's.
        List<String> log = Collections.synchronizedList(new java.util.ArrayList<String>());
        // Two counts: one from the first task's onComplete and one from the second task's
        // handleError, which ends it.
        CountDownLatch done = new CountDownLatch(2);
        BaseTaskQueue queue = new BaseTaskQueue(context);
        queue.add(new Task() {
            private int runs;

            @Override
            protected void run(Context context) {
                log.add("run " + ++runs);
                // Only the first run fails; the retry finds runs at 2 and completes.
                if (runs == 1) throw new IllegalStateException("offline");
            }

            @Override
            protected boolean handleError(Context context, Throwable t) {
                log.add(t.getMessage());
                // true asks the queue to run the task again.
                return true;
            }

            @Override
            protected void onComplete(Context context) {
                log.add("complete");
                done.countDown();
            }
        });
        queue.add(new Task() {
            @Override
            protected void run(Context context) {
                throw new IllegalStateException("given up");
            }

            @Override
            protected boolean handleError(Context context, Throwable t) {
                log.add(t.getMessage());
                done.countDown();
                // false gives up: the second task runs once, and nothing in the log shows it
                // completing.
                return false;
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The retry of the first task comes after the second task has run and failed, so a retried
        // task waits behind tasks already in the queue.
        assertEquals(Arrays.asList("run 1", "offline", "given up", "run 2", "complete"), log);
    }

    @Test
    public void utilsFindThisInputMethodReadPreferencesAndToast() throws Exception {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is enabled before the shadow manager is given a list.
        assertFalse(Utils.isThisImeEnabled(context, imm));
        // Android lists the input methods that the installed manifests declare.
        InputMethodInfo info = new InputMethodInfo(context, context.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
        // get(0) takes the first service in the installed manifests that declares the input-method
        // interface; it is set as both the installed and the enabled list.
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        assertTrue(Utils.isThisImeEnabled(context, imm));
        assertFalse(Utils.isThisImeCurrent(context, imm));
        // getId() is the service's flattened component name, the form stored in
        // DEFAULT_INPUT_METHOD.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
        assertTrue(Utils.isThisImeCurrent(context, imm));
        assertEquals(MozcBaseService.class.getName(), Utils.getInputMethodInfoOf("com.telbevan.input", imm).getServiceName());
        // GET_META_DATA lets InputMethodInfo read the input-method XML that declares the subtypes
        // and their icons.
        assertEquals(R.drawable.spacebar_image, info.getSubtypeAt(0).getIconResId());

        assertFalse(Utils.getInputKanji(context));
        // commit() writes synchronously, so the next read sees the value.
        Utils.getSharedPreferences(context).edit().putInt("kanji_keyboard", Utils.KANJI_KEYBOARD).commit();
        assertTrue(Utils.getInputKanji(context));

        Utils.toast(context, "Saved");
        // The toast is expected to carry a custom view with a TextView of id text.
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
        assertTrue(Utils.getScreenWidth() > 0 && Utils.getScreenHeight() > 0);
    }

    @Test
    public void themesResolveByNameWithDarkFallbackAndMaterialColours() {
        Theme premium = ThemesDBHelper.getTheme("premium");
        assertEquals("themes/premium/emoji.png", premium.getDrawablePath("emoji.png"));
        // The default theme setting is expected to be premium.
        assertEquals(premium, SettingsValues.getInstance(context).getThemeValue());
        assertEquals(Collections.singletonList("premium"), ThemesDBHelper.getThemeList());
        // Lookup by name is case-sensitive: "Premium" is not found and the dark theme is returned
        // instead.
        Theme dark = ThemesDBHelper.getTheme("Premium");
        assertEquals("dark", dark.getName());
        assertEquals("themes/dark/key.png", dark.getDrawablePath("key.png"));

        Theme teal = new MaterialThemeBuilder(7, "teal").setPrimaryColor("009688").setDarkColor("00796b")
                .setLightColor("b2dfdb").markIconOverride("key.png").build();
        assertEquals(7, teal.getId());
        // Keys are expected to be white and the candidate background to take the dark colour.
        assertEquals("ffffff", teal.getKeyColor());
        assertEquals("00796b", teal.getCandidateBackgroundColor());
        // key.png is marked as overridden, so it comes from the theme's own folder; unmarked files
        // come from the shared material folder.
        assertEquals("themes/teal/key.png", teal.getDrawablePath("key.png"));
        assertEquals("themes/material/space.png", teal.getDrawablePath("space.png"));
        Theme light = new MaterialThemeBuilder(8, "paper").setPrimaryColor("fafafa").setDarkColor("e0e0e0")
                .setLightColor("ffffff").light().build();
        // light() switches the candidate text colour and the shared folder to material-light.
        assertEquals("212121", light.getCandidatePrimaryColor());
        assertEquals("themes/material-light/space.png", light.getDrawablePath("space.png"));
    }
}
