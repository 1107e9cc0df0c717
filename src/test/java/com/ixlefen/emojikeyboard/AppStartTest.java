/*
 * Checks what EmojiApplication sets up under Robolectric: getAppContext returns the running
 * application, and Timber messages reach the Crashlytics log tag. Info logs, and error logs with
 * their throwable, must arrive there, while a debug log must not, which shows that the tree drops
 * debug output.
 */
package com.ixlefen.emojikeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartKeepsTheContextAndSendsReleaseLogsToCrashlytics() {
        // assertSame needs the very same object, so the context stored in onCreate must be the
        // application itself.
        assertSame(RuntimeEnvironment.getApplication(), com.selvoro.emojikeyboard.EmojiApplication.getAppContext());

        Timber.i("keyboard shown");
        Timber.d("debug detail");
        Timber.e(new IllegalStateException("boom"), "theme failed");

        List<LogItem> logs = ShadowLog.getLogsForTag("Crashlytics");
        assertTrue(logs.stream().anyMatch(l -> l.type == Log.INFO && l.msg.endsWith("keyboard shown")));
        assertFalse(logs.stream().anyMatch(l -> l.msg.endsWith("debug detail")));
        assertTrue(logs.stream().anyMatch(l -> l.type == Log.ERROR && l.msg.contains("theme failed")));
        assertTrue(logs.stream().anyMatch(l -> l.throwable != null && "boom".equals(l.throwable.getMessage())));
    }
}
