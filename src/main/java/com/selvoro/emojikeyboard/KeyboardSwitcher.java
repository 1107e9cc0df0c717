/*
 * Applies a theme id to the keyboard's view as its background. LatinIME registers its view through
 * setInputView and asks for the stored theme on each input start. Theme screens such as GalleryPic
 * call changeLatinKeyboardView right after saving a choice. The singleton keeps the view and the
 * last id it applied, so a repeated id is skipped unless forced. getThemeBackground turns an id
 * into a drawable and falls back to the default picture.
 */
package com.selvoro.emojikeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.ixlefen.emojikeyboard.R;

import java.io.InputStream;

import timber.log.Timber;

/**
 * Gives the running keyboard's view the theme stored in pref_keyboard_layout: 0 and 1 pictures,
 * 2 to 8 the colours of Default_Themes' rows, 101 the custom colour, 102 the gallery picture and
 * 300 and up the "keyboard" drawable of the external theme package.
 */
public class KeyboardSwitcher {
    /**
     * One shared instance, so the input method service and the settings activities reach the same
     * view.
     */
    private static final KeyboardSwitcher INSTANCE = new KeyboardSwitcher();
    /**
     * Indexed by theme id minus 2: ids 2 to 8 map to entries 0 to 6, so theme 4 takes entry 2.
     */
    private static final int[] THEME_COLORS =
            {0xFF000000, 0xFF311B92, 0xFFC51162, 0xFF1B5E20, 0xFFE65100, 0xFF9C27B0, 0xFFB71C1C};

    private View mInputView;
    /**
     * Reset to -1 with each new view, so the next call with a real theme id applies to that view.
     */
    private int mThemeId = -1;

    public static KeyboardSwitcher getInstance() {
        return INSTANCE;
    }

    /** The running keyboard's view, or null when no keyboard runs. */
    void setInputView(View inputView) {
        mInputView = inputView;
        mThemeId = -1;
    }

    /** Without a running keyboard nothing changes; the stored id applies when it next starts. */
    public void changeLatinKeyboardView(int themeId, boolean forceReset) {
        if (mInputView == null || (themeId == mThemeId && !forceReset)) {
            return;
        }
        mThemeId = themeId;
        mInputView.setBackground(getThemeBackground(mInputView.getContext(), themeId));
    }

    private static Drawable getThemeBackground(Context context, int themeId) {
        Resources res = context.getResources();
        try {
            if (themeId == 1) {
                return res.getDrawable(R.drawable.gingerbread);
            } else if (themeId >= 2 && themeId <= 8) {
                return new ColorDrawable(THEME_COLORS[themeId - 2]);
            } else if (themeId == 101) {
                return new ColorDrawable(PreferenceHelper.getCustomColorBlackInt(context, "customtheme", "color"));
            } else if (themeId == 102) {
                Uri picture = Uri.parse(PreferenceHelper.getString(context, "gallery_pic"));
                // The stream is closed once the drawable is decoded. Any failure here, such as a
                // picture that can't be opened, lands in the catch below.
                try (InputStream in = context.getContentResolver().openInputStream(picture)) {
                    return Drawable.createFromStream(in, null);
                }
            } else if (themeId >= 300) {
                String pkg = PreferenceHelper.getString(context, "external_theme_app_packageName");
                Resources theme = context.getPackageManager().getResourcesForApplication(pkg);
                // getIdentifier returns 0 when the package has no drawable named keyboard, and
                // getDrawable(0) then throws into the catch.
                return theme.getDrawable(theme.getIdentifier("keyboard", "drawable", pkg));
            }
        } catch (Exception e) {
            // A picture or theme package that is gone leaves the default theme.
            Timber.w(e, "theme %d unavailable", themeId);
        }
        // Reached for theme 0, for any id with no branch (9 to 100, or 103 to 299), and for every
        // failure caught above.
        return res.getDrawable(R.drawable.ice_cream_sandwitch);
    }
}
