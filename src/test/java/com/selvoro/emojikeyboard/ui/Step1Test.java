/*
 * Tests the setup activity Step1, which shows one of four cards depending on whether this keyboard
 * is enabled and selected in system settings. launch fakes the input method list and writes the
 * secure settings before starting the activity, so Step1 sees them while it is created. Each test
 * then checks which card is visible, and what its button does once 750 ms of looper time has
 * passed.
 */
package com.selvoro.emojikeyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Step1Test {
    private static final String PKG = "com.ixlefen.emojikeyboard";
    /**
     * The short component form, as it appears in the enabled and default input method settings.
     */
    private static final String OUR_IME = PKG + "/.LatinIME";

    /** Starts the launcher activity with the system's input method settings given. */
    private Step1 launch(String enabled, String selected) {
        Context app = RuntimeEnvironment.getApplication();
        // Registers LatinIME's entry with the input method manager, so Step1 finds this keyboard
        // among the installed ones.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(PKG, PKG + ".LatinIME", "Emoji", null)));
        // ENABLED_INPUT_METHODS is a colon-separated list of ids, as the enabled-but-not-selected
        // test builds it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, enabled);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, selected);
        return Robolectric.setupActivity(com.ixlefen.emojikeyboard.Step1.class);
    }

    private static void assertOnlyCard(Step1 step, View card) {
        // Passing null as the card expects all four cards to be hidden.
        for (View each : new View[] {step.layDownload, step.layActive, step.layEnable, step.layCongrates}) {
            assertEquals(each == card ? View.VISIBLE : View.GONE, each.getVisibility());
        }
    }

    @Test
    public void notEnabledShowsTheActiveCardWhoseButtonOpensInputSettings() {
        Step1 step = launch("other.ime/.Ime", "other.ime/.Ime");
        assertOnlyCard(step, step.layActive);
        step.btnActive.performClick();
        // Advances the looper clock 750 ms so that delayed work posted by the click runs before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(step).getNextStartedActivity().getAction());
    }

    @Test
    public void enabledButNotSelectedShowsTheEnableCard() {
        Step1 step = launch("other.ime/.Ime:" + OUR_IME, "other.ime/.Ime");
        assertOnlyCard(step, step.layEnable);
        step.btnEnable.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        // After the enable button is pressed, no card is left visible.
        assertOnlyCard(step, null);
    }

    @Test
    public void enabledAndSelectedOpensMainAndFinishes() {
        Step1 step = launch(OUR_IME, OUR_IME);
        // With the keyboard already set up, the activity goes straight to Main and finishes
        // itself.
        assertEquals(Main.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step.isFinishing());
    }
}
