/*
 * Lets the user pick a gallery picture as the keyboard background. The pick button starts the
 * image picker, and its result goes to GalleryPicPermissionsDispatcher.loadDataWithCheck.
 * onRequestPermissionsResult routes the permission answer back to that same dispatcher. loadData
 * previews the picture and, only if it could be read, saves its URI and theme id 102 and applies
 * them to a running keyboard.
 */
package com.selvoro.emojikeyboard.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ixlefen.emojikeyboard.R;
import com.selvoro.emojikeyboard.KeyboardSwitcher;
import com.selvoro.emojikeyboard.PreferenceHelper;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Makes a picture from the gallery the keyboard's background (theme 102).
 */
public class GalleryPic extends Activity {
    /**
     * Request code that marks the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_pic);
        preview = (ImageView) findViewById(R.id.preview);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the theme unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            GalleryPicPermissionsDispatcher.loadDataWithCheck(this, data.getData());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GalleryPicPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void loadData(Uri img) {
        try (InputStream in = getContentResolver().openInputStream(img)) {
            preview.setImageDrawable(Drawable.createFromStream(in, null));
        } catch (IOException e) {
            Timber.w(e, "picture %s unreadable", img);
            // Returning here keeps an unreadable picture from being saved as theme 102, which
            // KeyboardSwitcher would only replace with the default theme.
            return;
        }
        // Both values are stored before the theme is applied, because theme 102 reads gallery_pic
        // back from preferences. The id is stored as text, since LatinIME parses
        // pref_keyboard_layout with Integer.parseInt.
        PreferenceHelper.putString(this, "gallery_pic", img.toString());
        PreferenceHelper.putString(this, "pref_keyboard_layout", "102");
        // forceReset makes a second picture apply even while theme 102 is already showing.
        KeyboardSwitcher.getInstance().changeLatinKeyboardView(102, true);
    }
}
