/*
 * An empty service: it overrides only onBind, so starting it runs nothing beyond the base Service.
 */
package com.selvoro.emojikeyboard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that the setup wizard restarts; it offers no binding.
 */
public class MyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
