/*
 * Hub screen of the app. ButterKnife binds the layout in onCreate and is unbound in onDestroy.
 * Each click handler builds one intent for a system settings screen, the keyboard picker, the
 * theme list, the store, sharing or mail. Store links go through startStore, which shows a warning
 * toast when no app handles the market scheme. onClickOpenScreen opens whatever activity class a
 * button's tag names.
 */
package com.selvoro.emojikeyboard.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixlefen.emojikeyboard.LatinIME;
import com.ixlefen.emojikeyboard.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Main screen: keyboard setup, themes, store links, sharing and feedback.
 */
public class Main extends Activity {
    /**
     * Web form of the store page; the share text appends the package name to it.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    void onClickFeedback() {
        // A mailto: with no address leaves the recipient to the user's mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(intent);
    }

    void onClickInputSettings() {
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    void onClickSetKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    void onClickSetupLang() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        // flattenToShortString gives the package/.LatinIME form, which MainTest expects as the
        // input method id.
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, new ComponentName(this, LatinIME.class).flattenToShortString());
        startActivity(intent);
    }

    void onClickSetupKbd() {
        startActivity(new Intent(this, Default_Themes.class));
    }

    void onClickGetDictionaries() {
        // Uri.encode escapes the spaces in the search words.
        startStore("market://search?q=" + Uri.encode("emoji keyboard dictionary"));
    }

    void onClickShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_LINK + getPackageName());
        startActivity(intent);
    }

    void onClickRate() {
        startStore("market://details?id=" + getPackageName());
    }

    /** Opens the screen that the clicked view's tag names. */
    public void onClickOpenScreen(View view) {
        // The tag must hold the activity's full class name; the tagged buttons MainTest clicks
        // open screens such as Custom_Theme and GalleryPic.
        startActivity(new Intent().setClassName(this, (String) view.getTag()));
    }

    private void startStore(String uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_market_warning), Toast.LENGTH_LONG).show();
        }
    }
}
