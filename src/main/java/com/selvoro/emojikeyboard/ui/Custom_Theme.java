/*
 * Activity for choosing one custom keyboard color and previewing it. initControll sizes the
 * preview, reads the saved color, builds a color picker seeded with it and paints the screen
 * through loadData. A color chosen in the picker is saved under "customtheme"/"color", a fresh
 * picker is built around it, and the preview is repainted. Tapping the preview stores "101" as the
 * selected keyboard layout, and loadData then draws the selection overlay.
 */
package com.selvoro.emojikeyboard.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlefen.emojikeyboard.R;
import com.selvoro.emojikeyboard.PreferenceHelper;
import com.selvoro.emojikeyboard.colorpicker.ColorPickerDialog;

public class Custom_Theme extends Activity {
    Button select_color;
    RelativeLayout keyboard;
    int color;
    ColorPickerDialog picker;
    int selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_theme);
        // Must run before the listeners are attached, because it assigns select_color, keyboard
        // and picker, which the click handlers use.
        initControll();
        select_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();

            }
        });


        keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.putString(

                        Custom_Theme.this,
                        "pref_keyboard_layout", "101"

                );
                // Repaints right after the write, so loadData reads back "101" and the selection
                // overlay shows at once.
                loadData(color);

            }
        });

    }

    private void loadData(int col) {
        select_color.setBackgroundColor(col);
        keyboard.setBackgroundColor(col);

        // parseInt throws if the stored value is not a decimal integer. Any other number, such as
        // a built-in theme's 0–8 or an external theme's 300 and up, leaves the preview with only
        // the transparent base layer.
        selectedItem = Integer.parseInt(PreferenceHelper.getString(Custom_Theme.this, "pref_keyboard_layout"));
        ImageView img = (ImageView) findViewById(R.id.imageView1);
        mergeDrawableLayers(img, R.drawable.transparent, selectedItem == 101 ? R.drawable.theme_selection : 0);
        if (selectedItem == 101) {
            PreferenceHelper.putString(Custom_Theme.this, "pref_keyboard_layout", "101");
        }
    }

    private void mergeDrawableLayers(ImageView img, int drawable1, int drawable2) {
        // The array has one slot when there is no overlay, so a 0 id is never passed to
        // getDrawable; Android never uses 0 as a valid resource id.
        Drawable[] drawableLayers = new Drawable[drawable2 == 0 ? 1 : 2];
        drawableLayers[0] = getResources().getDrawable(drawable1);
        if (drawable2 != 0)
            drawableLayers[1] = getResources().getDrawable(drawable2);
        LayerDrawable layerDrawable = new LayerDrawable(drawableLayers);
        img.setImageDrawable(layerDrawable);
    }

    private void initControll() {
        select_color = (Button) this.findViewById(R.id.button1);
        keyboard = (RelativeLayout) this.findViewById(R.id.sample);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int mWidth = displayMetrics.widthPixels;
        keyboard.getLayoutParams().width = mWidth;
        // Keeps the preview at an 800:447 aspect ratio, e.g. a 1080 px wide screen gives
        // 1080*447/800 = 603 px high.
        keyboard.getLayoutParams().height = (mWidth * 447) / 800;
        color = PreferenceHelper.getCustomColorBlackInt(this, "customtheme", "color");

        picker = new ColorPickerDialog(this, color);
        picker.setOnColorChangedListener(colorChnage);
        loadData(color);
    }


    ColorPickerDialog.OnColorChangedListener colorChnage = new ColorPickerDialog.OnColorChangedListener() {

        @Override
        public void onColorChanged(int col) {

            color = col;

            PreferenceHelper.putInt(

                    Custom_Theme.this,
                    "customtheme", "color", color

            );

            // A new dialog is built so the next showing starts from the color just chosen; the
            // listener is attached again because the new instance has none.
            picker = new ColorPickerDialog(Custom_Theme.this, color);
            picker.setOnColorChangedListener(colorChnage);
            loadData(color);


        }
    };
}
