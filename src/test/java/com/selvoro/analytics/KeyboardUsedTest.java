/*
 * Drives KeyboardUsed with a fake clock to check its daily usage totals. The static time hook is
 * swapped for a lambda that reads the field now, and restored after each test. This places
 * sessions at exact instants around a UTC day boundary. The test then checks the stored DAY_USAGE
 * keys and the events logged under the Answers tag.
 */
package com.selvoro.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardUsedTest {
    /**
     * 20000 days after the epoch, which lies exactly on a UTC midnight.
     */
    private static final long DAY_2 = 20000L * 24 * 60 * 60 * 1000; // 00:00 UTC
    /**
     * Saved so restoreClock can put the real clock back; KeyboardUsed.time is static and would
     * otherwise leak into other tests.
     */
    private final KeyboardUsed.Time realTime = KeyboardUsed.time;
    private long now;

    @After
    public void restoreClock() {
        KeyboardUsed.time = realTime;
    }

    private void session(KeyboardUsed used, long start, long durationMs) {
        now = start;
        used.onKeyboardStartedMetric();
        now = start + durationMs;
        used.onKeyboardEndedMetric();
    }

    private List<String> events() {
        return ShadowLog.getLogsForTag("Answers").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void sessionsAddUpWithinAUtcDayAndANewDayReportsAndRestarts() {
        KeyboardUsed.time = () -> now;
        KeyboardUsed used = new KeyboardUsed();
        SharedPreferences sp = used.sharedPreferences;
        // Marks the last measured day two minutes before midnight, so the first two sessions count
        // toward that same day.
        sp.edit().clear().putLong("LAST_DAY_MEASURED", DAY_2 - 120_000).commit();

        // Both sessions end before midnight: 40,000 + 50,500 = 90,500 ms over two uses.
        session(used, DAY_2 - 100_000, 40_000);
        session(used, DAY_2 - 60_000, 50_500);
        used.onKeyboardEndedMetric(); // an end without a start is ignored
        assertEquals(90_500, sp.getLong("DAY_USAGE_DURATION", 0));
        assertEquals(2, sp.getLong("DAY_USAGE_COUNT", 0));
        assertFalse(events().stream().anyMatch(e -> e.startsWith("KeyboardUsedDaily")));

        // Starts a minute after midnight, so it reports the previous day's 90,500 ms as
        // Duration=90 (whole seconds) and starts the new day with this 5,000 ms session.
        session(used, DAY_2 + 60_000, 5_000);
        assertTrue(events().contains("KeyboardUsedDaily {Duration=90, UsageCount=2, UsageCountEmoji=0}"));
        assertEquals("KeyboardUsed {Duration=5}", events().get(events().size() - 1));
        assertEquals(5_000, sp.getLong("DAY_USAGE_DURATION", 0));
        assertEquals(1, sp.getLong("DAY_USAGE_COUNT", 0));
        // Four events: one KeyboardUsed per session and one daily report.
        assertEquals(4, events().size());
    }
}
