/*
 * Empty broadcast receiver: onReceive ignores every intent it is given, so delivering one has no
 * effect.
 */
package com.selvoro.emojikeyboard.dict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeyboardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }
