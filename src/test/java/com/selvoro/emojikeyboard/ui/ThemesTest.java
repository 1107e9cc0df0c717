/*
 * Drives each theme-picking screen under Robolectric while a LatinIME service is running, then
 * checks every choice in three places: the stored layout code, the mark on the chosen row and the
 * background of the service's input view. The tests cover built-in rows, a custom colour, an
 * installed theme package and a gallery picture, and the expected codes are the row position,
 * "101", "300" and "102", starting from "0". The setup builds a fresh service and input view for
 * each test, and the teardown destroys it, so no state in the keyboard view carries from one test
 * to the next.
 */
package com.selvoro.emojikeyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ixlefen.emojikeyboard.LatinIME;
import com.ixlefen.emojikeyboard.R;
import com.selvoro.emojikeyboard.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Each theme screen with a keyboard running, whose view shows the chosen theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ServiceController<LatinIME> service;
    private View keyboard;

    @Before
    public void startKeyboard() {
        // create() runs only onCreate, so the input view is built by calling onCreateInputView
        // directly, and keyboard holds the view whose background the assertions read.
        service = Robolectric.buildService(LatinIME.class).create();
        keyboard = service.get().onCreateInputView();
    }

    @After
    public void stopKeyboard() {
        service.destroy();
    }

    /**
     * Reads the layout code the screens store as a string, such as "5" after a click on built-in
     * row 5.
     */
    private String layout() {
        return PreferenceHelper.getString(app, "pref_keyboard_layout");
    }

    /**
     * A chosen row shows a two-layer image and any other row shows one, so the count serves as the
     * selection mark; an image that is not a LayerDrawable fails with ClassCastException.
     */
    private static int layers(View row) {
        return ((LayerDrawable) ((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getNumberOfLayers();
    }

    /**
     * The cast also asserts that the background is a plain ColorDrawable, because any other
     * drawable throws.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void builtInRowIsStoredMarkedAndShownOnTheKeyboard() {
        Default_Themes screen = Robolectric.setupActivity(Default_Themes.class);
        ListView list = screen.list;
        assertEquals(9, list.getAdapter().getCount());
        // Before any click, row 0 carries the mark.
        assertEquals(2, layers(list.getAdapter().getView(0, null, list)));
        for (int position = 2; position <= 8; position++) {
            // Position and id are equal, so a click on row 4 must store "4" and move the mark from
            // row 0 to row 4.
            list.performItemClick(null, position, position);
            assertEquals(String.valueOf(position), layout());
            View row = list.getAdapter().getView(position, null, list);
            assertEquals(2, layers(row));
            assertEquals(1, layers(list.getAdapter().getView(0, null, list)));
            // The keyboard view takes the row's colour at once, without onStartInputView being
            // called.
            assertEquals(color(row), color(keyboard));
        }
    }

    @Test
    public void confirmedCustomColourIsStoredShownAndSelectable() {
        Custom_Theme screen = Robolectric.setupActivity(Custom_Theme.class);
        screen.select_color.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's root is a LinearLayout and children 1 to 3 are the sliders; child 0 is left
        // alone.
        LinearLayout sliders = (LinearLayout) shadowOf(dialog).getView();
        ((SeekBar) sliders.getChildAt(1)).setProgress(0x12);
        ((SeekBar) sliders.getChildAt(2)).setProgress(0x34);
        ((SeekBar) sliders.getChildAt(3)).setProgress(0x56);
        // The slider values 0x12, 0x34 and 0x56 should come back as the opaque colour 0xFF123456.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets work posted by the click finish before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFF123456, PreferenceHelper.getCustomColorBlackInt(app, "customtheme", "color"));
        assertEquals(0xFF123456, color(screen.select_color));
        assertEquals(0xFF123456, color(screen.keyboard));
        // Confirming a colour stores it but does not select it, and the layout changes only when
        // the preview is clicked.
        assertEquals("0", layout());
        screen.keyboard.performClick();
        assertEquals("101", layout());
        assertEquals(2, layers(screen.keyboard));
        // Unlike built-in rows, the custom colour is checked only after the input view restarts.
        service.get().onStartInputView(new EditorInfo(), false);
        assertEquals(0xFF123456, color(keyboard));
    }

    @Test
    public void installedThemePackageIsListedAndSelectedOnBothScreens() {
        String pkg = "com.example.blacktheme";
        // A bare installed package plus a receiver that answers the theme action, which is the
        // only way the screens can list it as their single row.
        PackageInfo theme = new PackageInfo();
        theme.packageName = pkg;
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = pkg;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(theme);
        ComponentName receiver = new ComponentName(pkg, pkg + ".Theme");
        packages.addReceiverIfNotPresent(receiver);
        packages.addIntentFilterForReceiver(receiver, new IntentFilter("com.emojikeyboard.black.theme"));
        Resources own = app.getResources();
        // Only the name "keyboard" resolves, and it resolves to this app's gingerbread drawable,
        // so the applied background can be traced back by its resource id.
        ShadowPackageManager.resources.put(pkg, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                return "keyboard".equals(name) ? R.drawable.gingerbread : 0;
            }
        });

        for (Class<? extends Activity> screenClass : Arrays.asList(External_Theme.class, External_Theme_Grid.class)) {
            // Resetting to "0" makes each screen start with its row unmarked.
            PreferenceHelper.putString(app, "pref_keyboard_layout", "0");
            Activity screen = Robolectric.setupActivity(screenClass);
            ListView list = screen.findViewById(R.id.listView1);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.downloaded_Themes).getVisibility());
            assertEquals(1, layers(list.getAdapter().getView(0, null, list)));
            list.performItemClick(null, 0, 0);
            assertEquals("300", layout());
            assertEquals(pkg, PreferenceHelper.getString(app, "external_theme_app_packageName"));
            assertEquals(2, layers(list.getAdapter().getView(0, null, list)));
            assertEquals(R.drawable.gingerbread, shadowOf(keyboard.getBackground()).getCreatedFromResId());

            screen.findViewById(R.id.get_theme).performClick();
            // Robolectric records the started market intent instead of opening it.
            assertEquals("market://search?q=pub:\"Sample Studio\"", shadowOf(screen).getNextStartedActivity().getDataString());
        }
        // After this call, starting an activity that nothing resolves throws, so the market link
        // fails and the screen must show its warning toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.setupActivity(External_Theme.class).findViewById(R.id.get_theme).performClick();
        assertEquals(app.getString(R.string.no_market_warning), ShadowToast.getTextOfLatestToast());
    }

    /** Picks a picture as the gallery app would and returns the intent that asked for it. */
    private static Intent pick(GalleryPic screen, Uri picture) {
        screen.findViewById(R.id.pick).performClick();
        // The result comes back with RESULT_OK and the picture as its data, as a gallery app would
        // return it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        return pick;
    }

    /** Answers the permission request as the system does. */
    private static void answer(GalleryPic screen, String permission, int result) {
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // This "who" prefix is the one Activity uses for permission requests, so the answer
        // reaches onRequestPermissionsResult with the names and results taken from those extras.
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", 0, Activity.RESULT_OK, answer);
    }

    @Test
    public void pickedPictureLoadsOnlyWithThePermissionAndBecomesTheBackground() {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Opening the picture's uri now yields a one-byte stream instead of failing.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(new byte[] {1}));
        GalleryPic screen = Robolectric.setupActivity(GalleryPic.class);
        String storage = Manifest.permission.READ_EXTERNAL_STORAGE;

        assertEquals(Intent.ACTION_PICK, pick(screen, picture).getAction());
        // Picking a picture first asks for storage permission.
        assertEquals(storage, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        answer(screen, storage, PackageManager.PERMISSION_DENIED);
        // After a denial, nothing is applied.
        assertEquals("0", layout());

        pick(screen, picture);
        // A second pick with the permission still missing changes nothing either.
        assertEquals("0", layout());
        // Granting the permission before answering lets any check done while the answer is handled
        // see it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        answer(screen, storage, PackageManager.PERMISSION_GRANTED);
        assertEquals("102", layout());
        assertEquals(picture.toString(), PreferenceHelper.getString(app, "gallery_pic"));
        assertNotEquals(null, screen.preview.getDrawable());
        assertTrue(keyboard.getBackground() instanceof BitmapDrawable);
        // The background is a bitmap that was not made from the ice_cream_sandwitch resource.
        assertNotEquals(R.drawable.ice_cream_sandwitch, shadowOf(keyboard.getBackground()).getCreatedFromResId());

        Uri another = Uri.parse("content://media/external/images/media/8");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(another, () -> new ByteArrayInputStream(new byte[] {2}));
        // With the permission held, a new pick replaces the stored uri without another request
        // being answered.
        pick(screen, another);
        assertEquals(another.toString(), PreferenceHelper.getString(app, "gallery_pic"));
    }
}
