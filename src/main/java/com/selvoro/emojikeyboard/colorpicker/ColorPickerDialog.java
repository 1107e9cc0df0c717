/*
 * Builds its layout in code: a preview strip above three sliders from 0 to 255 for red, green and
 * blue, seeded from the initial colour. Every slider change rebuilds the colour from all three
 * sliders and repaints the preview. Only the OK button passes the colour to the listener, so
 * dismissing the dialog reports nothing.
 */
package com.selvoro.emojikeyboard.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with red, green and blue sliders over a preview; OK hands it to the listener.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Order is red, green, blue; getColor reads the sliders by these indexes.
     */
    private final SeekBar[] mChannels = new SeekBar[3];
    private final View mPreview;
    private OnColorChangedListener mListener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mPreview = new View(context);
        // The height of 120 is in pixels, since addView takes raw layout sizes.
        layout.addView(mPreview, ViewGroup.LayoutParams.MATCH_PARENT, 120);
        // The alpha of initialColor is dropped; getColor always returns an opaque colour.
        int[] channels = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < channels.length; i++) {
            mChannels[i] = new SeekBar(context);
            mChannels[i].setMax(255);
            mChannels[i].setProgress(channels[i]);
            mChannels[i].setOnSeekBarChangeListener(this);
            layout.addView(mChannels[i]);
        }
        // Each setProgress ran before its listener was attached, so no callback painted the
        // preview; this gives the preview its first colour.
        mPreview.setBackgroundColor(getColor());
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Reads the sliders at click time; with no listener set, the choice is
                    // dropped.
                    mListener.onColorChanged(getColor());
                }
            }
        });
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    private int getColor() {
        // For example, sliders at 255, 128 and 0 give 0xFFFF8000.
        return Color.rgb(mChannels[0].getProgress(), mChannels[1].getProgress(), mChannels[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mPreview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
