/*
 * Grid-layout screen that discovers installed theme packages and lets the user pick one. At
 * startup it asks the package manager for receivers of the theme action and loads each package's
 * "keyboard" drawable into bgs, with its package name at the same index in pkgName. A tap saves
 * "pref_keyboard_layout" as 300 + position and also saves the package name, then switches the
 * keyboard and refreshes the rows. Rows show the preview scaled to screen width, with a selection
 * overlay when the row matches the stored layout. A store-search row is also provided, with a
 * toast fallback.
 */
package com.selvoro.emojikeyboard.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlefen.emojikeyboard.R;
import com.selvoro.emojikeyboard.KeyboardSwitcher;
import com.selvoro.emojikeyboard.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class External_Theme_Grid extends Activity {


    /**
     * Opened through ACTION_VIEW; only an app that handles the market: scheme can open it.
     */
    private static final String MARKET_URI = "market://search?q=pub:\"Sample Studio\"";

    private static final String TAG = "External Theme";
    /**
     * Theme packages are listed only if they register a broadcast receiver for this action.
     */
    private static final String KEYBOARD_INTENT_THEME = "com.emojikeyboard.black.theme";

    /**
     * Kept index-aligned with pkgName; the tap handler reads pkgName.get(position) for the row
     * shown from bgs.get(position).
     */
    ArrayList<Drawable> bgs = new ArrayList<Drawable>();
    ArrayList<String> pkgName = new ArrayList<String>();
    ListView list;
    ListitemAdapter listAdapter;
    RelativeLayout fromPlayStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.external_themes_grid);

        Intent dictIntent = new Intent(KEYBOARD_INTENT_THEME );
        // Each result describes one receiver; its activityInfo carries the application the
        // receiver belongs to.
        List<ResolveInfo> dictPacks = getPackageManager().queryBroadcastReceivers(dictIntent, PackageManager.GET_RECEIVERS);
        for (ResolveInfo ri : dictPacks) {
            ApplicationInfo appInfo = ri.activityInfo.applicationInfo;
            String pkg = appInfo.packageName;
            Log.e(TAG, pkg);
            try {
                Resources res = getPackageManager().getResourcesForApplication(appInfo);
                // A missing "keyboard" drawable yields id 0, and getDrawable(0) throws; the empty
                // catch then drops the package before either list is appended, which keeps the
                // lists aligned.
                int drawable = res.getIdentifier("keyboard", "drawable", pkg);
                bgs.add(res.getDrawable(drawable));
                pkgName.add(pkg);

            } catch (Exception e) {
            }


        }
        list = (ListView) findViewById(R.id.listView1);
        listAdapter = new ListitemAdapter(bgs);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifted by 300 so external choices never collide with built-in indices or custom
                // 101, e.g. the first row stores "300".
                PreferenceHelper.putString(

                        External_Theme_Grid.this,
                        "pref_keyboard_layout", "" + (position + 300)

                );
                // Saved with the index because the row order comes from the query and can differ
                // between runs.
                PreferenceHelper.putString(

                        External_Theme_Grid.this,
                        "external_theme_app_packageName", pkgName.get(position)

                );
                // The stored string is parsed back and handed to the switcher, e.g. 300 for the
                // first row.
                KeyboardSwitcher.getInstance().changeLatinKeyboardView(Integer.parseInt(PreferenceHelper.getString(External_Theme_Grid.this, "pref_keyboard_layout")), true);
                listAdapter.notifyDataSetChanged();
            }
        });
        fromPlayStore = (RelativeLayout) findViewById(R.id.get_theme);
        // The downloaded-themes header is hidden, not removed, when nothing was found, so its
        // space remains.
        if(bgs.size()>0)
            findViewById(R.id.downloaded_Themes).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.downloaded_Themes).setVisibility(View.INVISIBLE);


        fromPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(MARKET_URI));

                // When no app handles the market URI, startActivity throws
                // ActivityNotFoundException and a warning toast is shown instead.
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_market_warning), Toast.LENGTH_LONG).show();
                }
            }
        });


    }


    private void mergeDrawableLayers(ImageView img, Drawable drawable1, Drawable drawable2) {
        // A null overlay gives a single-layer drawable; otherwise the overlay is stacked above the
        // preview.
        Drawable drawableLayers[] = new Drawable[drawable2 == null ? 1 : 2];
        drawableLayers[0] = drawable1;
        if (drawable2 != null)
            drawableLayers[1] = drawable2;
        LayerDrawable layerDrawable = new LayerDrawable(drawableLayers);
        img.setImageDrawable(layerDrawable);


    }

    private Drawable resizeBitmap(Drawable image, int width, int height) {

        // The cast needs a BitmapDrawable and throws otherwise; scaling uses no filtering.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(
                ((BitmapDrawable) image).getBitmap(), width, height, false);


        return new BitmapDrawable(getResources(), bitmapResized);
    }

    public class ListitemAdapter extends ArrayAdapter<Drawable> {
        ViewHolder holder;
        int width = 0, height = 0;

        public ListitemAdapter(ArrayList<Drawable> bgs) {
            super(External_Theme_Grid.this, android.R.layout.simple_list_item_1, bgs);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;

            // Overwrites the screen height with a 1080:690 ratio of the width, e.g. 1080 px wide
            // gives 690 px high.
            height = (width * 690) / 1080;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LayoutInflater inf = getLayoutInflater();
            if (convertView == null) {
                convertView = inf.inflate(R.layout.theme_row, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.img.setTag(position);


            holder.img.getLayoutParams().width = width;
            holder.img.getLayoutParams().height = height;

            // Parsed for each bound row; a value below 300, such as a built-in theme's, matches no
            // row here.
            int selectedItem = Integer.parseInt(PreferenceHelper.getString(External_Theme_Grid.this, "pref_keyboard_layout"));


            // Scales a fresh bitmap on each bind; row 1 is highlighted only when the stored layout
            // is 301.
            mergeDrawableLayers(holder.img, resizeBitmap(bgs.get(position), width, height), position + 300 == selectedItem ? getResources().getDrawable(R.drawable.theme_selection) : null);


            return convertView;

        }
        private class ViewHolder {

            ImageView img;


        }

    }


}
