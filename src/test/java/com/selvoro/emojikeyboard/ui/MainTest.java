/*
 * Checks Main's buttons by clicking them and reading each started intent from Robolectric's record
 * of started activities. The second test walks every tagged button in the button container and
 * builds the activity that button names. It checks that each screen stays open and that the
 * screens come out in the expected layout order.
 */
package com.selvoro.emojikeyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlefen.emojikeyboard.R;
import com.selvoro.ui.testinput.TestInputActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Main main;

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Lets any work posted by the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest unread intent, so each click must be followed by
        // exactly one read to keep clicks and intents paired.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void buttonsSendTheirIntents() {
        main = Robolectric.setupActivity(Main.class);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, click(R.id.main_setup_btn_configure_imes).getAction());
        Intent lang = click(R.id.main_setup_btn_input_lang);
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, lang.getAction());
        assertEquals("com.ixlefen.emojikeyboard/.LatinIME", lang.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
        assertEquals(Default_Themes.class.getName(), click(R.id.setting).getComponent().getClassName());
        assertTrue(click(R.id.main_setup_btn_get_dicts).getDataString().startsWith("market://search?q="));
        assertEquals("market://details?id=com.ixlefen.emojikeyboard", click(R.id.rate).getDataString());
        Intent share = click(R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixlefen.emojikeyboard"));
        Intent feedback = click(R.id.help_feedback);
        assertEquals("mailto:", feedback.getDataString());
        assertEquals("Emoji Keyboard", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // The input method picker starts no activity, so this click's result is not checked; the
        // click only has to not throw.
        click(R.id.main_setup_btn_set_ime);

        // From here on, startActivity throws when no activity resolves the intent, so the market
        // link fails and startStore shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.rate);
        assertEquals(main.getString(R.string.no_market_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyScreenOpensFromMain() throws Exception {
        main = Robolectric.setupActivity(Main.class);
        // The setting button's parent is taken as the container of all screen buttons.
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.setting).getParent();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Only tagged children are onClickOpenScreen buttons; the others are skipped.
            if (buttons.getChildAt(i).getTag() != null) {
                buttons.getChildAt(i).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
                // A screen that finishes itself during setup fails the test.
                assertFalse(shown.isFinishing());
                opened.add(screen.getSimpleName());
                // TestInputActivity must also hold an EditText with the id test_input.
                if (shown instanceof TestInputActivity) {
                    assertTrue(shown.findViewById(R.id.test_input) instanceof EditText);
                }
            }
        }
        // The order follows the tagged children in the layout.
        assertEquals(Arrays.asList("Custom_Theme", "External_Theme", "External_Theme_Grid", "GalleryPic", "TestInputActivity"), opened);
    }
}
