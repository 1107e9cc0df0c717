/*
 * Activity listing the nine built-in keyboard themes, where a row's position is the value stored
 * as the selected layout. Tapping a row saves that position under "pref_keyboard_layout", asks
 * KeyboardSwitcher to switch to it, and refreshes the list. For each row, the adapter picks a
 * background color and a preview image by position. It adds the selection overlay to the row whose
 * position equals the stored layout, so the highlight follows the preference rather than any state
 * kept in the list.
 */
package com.selvoro.emojikeyboard.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixlefen.emojikeyboard.R;
import com.selvoro.emojikeyboard.KeyboardSwitcher;
import com.selvoro.emojikeyboard.PreferenceHelper;

import java.util.ArrayList;

public class Default_Themes extends Activity {
    /**
     * Order matters: the index of each name is the layout number saved on tap, and getView
     * hard-codes colors and images by position, so reordering needs both changed together.
     */
    ArrayList<String> colors = new ArrayList<String>();
    ListView list;
    ListitemAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_themes);
        colors.add("ice_cream_sandwitch");
        colors.add("gingerbread");
        colors.add("black");
        colors.add("blue");
        colors.add("pink");
        colors.add("green");
        colors.add("orange");
        colors.add("purple");
        colors.add("red");

        list = (ListView) findViewById(R.id.listView1);
        listAdapter = new ListitemAdapter(colors);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{

                    // Saves the position as text, e.g. tapping "blue" at index 3 stores "3".
                    PreferenceHelper.putString(

                            Default_Themes.this,
                            "pref_keyboard_layout",position+""

                    );
                    // Reads the value back and parses it, so the switcher gets 3 for that example;
                    // any exception from parsing or switching is caught below and printed, so a
                    // tap never crashes the activity.
                    KeyboardSwitcher.getInstance().changeLatinKeyboardView(Integer.parseInt(PreferenceHelper.getString(Default_Themes.this, "pref_keyboard_layout")), true);
                    // Re-runs getView for the visible rows so the selection overlay moves to the
                    // newly chosen row.
                    listAdapter.notifyDataSetChanged();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public class ListitemAdapter extends ArrayAdapter<String> {
        /**
         * Holder of the row being bound; it is reassigned on every getView call and is only
         * meaningful during that call.
         */
        ViewHolder holder;
        int width = 0, height = 0;

        public ListitemAdapter(ArrayList<String> cat_name) {
            super(Default_Themes.this, android.R.layout.simple_list_item_1, cat_name);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LayoutInflater inf = getLayoutInflater();
            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                convertView = inf.inflate(R.layout.theme_row, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.img.getLayoutParams().width = width;
            // Uses the same 800:447 ratio as the custom-theme preview, e.g. 720 px wide gives
            // 720*447/800 = 402 px high.
            holder.img.getLayoutParams().height = (width * 447) / 800;

            // Positions 0 and 1 have image previews and fall through to the final else, which
            // paints them black; positions 2–8 get their theme color, e.g. position 3 gets
            // #311B92.
            if (position == 2)
                convertView.setBackgroundColor(Color.parseColor("#000000"));


            else if (position == 3)
                convertView.setBackgroundColor(Color.parseColor("#311B92"));
            else if (position == 4)
                convertView.setBackgroundColor(Color.parseColor("#C51162"));
            else if (position == 5)
                convertView.setBackgroundColor(Color.parseColor("#1B5E20"));
            else if (position == 6)
                convertView.setBackgroundColor(Color.parseColor("#E65100"));
            else if (position == 7)
                convertView.setBackgroundColor(Color.parseColor("#9C27B0"));
            else if (position == 8)
                convertView.setBackgroundColor(Color.parseColor("#B71C1C"));
            else
                convertView.setBackgroundColor(Color.BLACK);

            // Read for every row so the highlight always reflects the saved value; a custom value
            // of 101 or an external value of 300 or more matches no row, so no row is highlighted.
            int selectedItem = Integer.parseInt(PreferenceHelper.getString(Default_Themes.this, "pref_keyboard_layout"));
            if (position == 0) {
                // Only positions 0 and 1 have their own preview images; the others show a
                // transparent image over the row's background color.
                mergeDrawableLayers(holder.img, R.drawable.ice_cream_sandwitch, position == selectedItem ? R.drawable.theme_selection : 0);
            } else if (position == 1) {
                mergeDrawableLayers(holder.img, R.drawable.gingerbread, position == selectedItem ? R.drawable.theme_selection : 0);
            } else {
                mergeDrawableLayers(holder.img, R.drawable.transparent, position == selectedItem ? R.drawable.theme_selection : 0);
            }
            return convertView;

        }

        private void mergeDrawableLayers(ImageView img, int drawable1, int drawable2) {
            // One layer when drawable2 is 0 (not selected), two when the selection overlay is
            // stacked on top of the base image.
            Drawable drawableLayers[] = new Drawable[drawable2 == 0 ? 1 : 2];
            drawableLayers[0] = getResources().getDrawable(drawable1);
            if (drawable2 != 0)
                drawableLayers[1] = getResources().getDrawable(drawable2);
            LayerDrawable layerDrawable = new LayerDrawable(drawableLayers);
            img.setImageDrawable(layerDrawable);


        }

        private class ViewHolder {

            ImageView img;


        }

    }
}
