/*
 * Measures how long the keyboard stays open and reports it to Answers, both per session and as
 * daily totals kept in the analytics SharedPreferences. onKeyboardStartedMetric keeps a start time
 * in memory and seeds the stored day marker on first use. onKeyboardEndedMetric turns that start
 * time into a duration and adds it to the stored day totals; when the day has changed, it first
 * reports and clears the previous totals. An end call without a preceding start does nothing.
 */
package com.selvoro.analytics;

import android.content.SharedPreferences;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.selvoro.emojikeyboard.EmojiApplication;
import com.selvoro.utils.SharedPrefs;

import timber.log.Timber;

public class KeyboardUsed
{
    private static final String EVENTNAME_KEYBOARD_USED = "KeyboardUsed";
    private static final String EVENTNAME_KEYBOARD_USED_DAILY = "KeyboardUsedDaily";
    private static final String ATTRIB_DURATION = "Duration";
    private static final String ATTRIB_COUNT = "UsageCount";
    private static final String ATTRIB_EMOJI_COUNT = "UsageCountEmoji";

    private static final String KEY_LAST_TIME = "LAST_DAY_MEASURED";
    private static final String KEY_DAY_DURATION = "DAY_USAGE_DURATION";
    private static final String KEY_DAY_USES = "DAY_USAGE_COUNT";
    private static final String KEY_DAY_EMOJI_COUNT = "DAY_EMOJI_COUNT";

    interface Time {
        long getNow();
    }
    /**
     * Package-level clock behind the session timestamps, so code in this package can swap in a
     * fixed time.
     */
    static Time time = new Time() {
        @Override
        public long getNow() {
            return System.currentTimeMillis();
        }
    };
    /**
     * 86,400,000 ms; dividing epoch milliseconds by it gives a whole day number counted from
     * midnight UTC.
     */
    private static final long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;
    /**
     * -1 marks that no session is open.
     */
    private long timeStampStartKeyboard = -1;
    SharedPreferences sharedPreferences;

    public KeyboardUsed()
    {
        this.sharedPreferences = SharedPrefs.getInstance(EmojiApplication.getAppContext()).getAnalytics();
    }

    public void onKeyboardStartedMetric()
    {
        timeStampStartKeyboard = time.getNow();

        if(!sharedPreferences.contains(KEY_LAST_TIME))
        {
            SharedPreferences.Editor spe = sharedPreferences.edit();
            spe.putLong(KEY_LAST_TIME, System.currentTimeMillis());
            spe.apply();
        }
    }

    public void onKeyboardEndedMetric()
    {
        if(timeStampStartKeyboard != -1)
        {
            long timeStampNow = time.getNow();
            long stamp = timeStampNow - timeStampStartKeyboard;

            // Defaulting to now makes a missing marker count as the same day.
            long lastDay = sharedPreferences.getLong(KEY_LAST_TIME, timeStampNow);
            // For example, lastDay 86,399,999 gives day 0 and now 86,400,000 gives day 1, so the
            // day has changed.
            boolean newDay = timeStampNow / DAY_IN_MILLISECONDS > lastDay / DAY_IN_MILLISECONDS;
            SharedPreferences.Editor spe = sharedPreferences.edit();
            if(newDay)
            {
                // Report the previous day's totals and start counting afresh
                CustomEvent dailyEvent = new CustomEvent(EVENTNAME_KEYBOARD_USED_DAILY);

                long dayDuration = sharedPreferences.getLong(KEY_DAY_DURATION, 0);
                long dayUses = sharedPreferences.getLong(KEY_DAY_USES, 0);
                long dayEmojis = sharedPreferences.getLong(KEY_DAY_EMOJI_COUNT, 0);

                // Stored milliseconds are reported as whole seconds, truncated, so 1,999 ms
                // becomes 1.
                dailyEvent.putCustomAttribute(ATTRIB_DURATION, dayDuration/1000);
                dailyEvent.putCustomAttribute(ATTRIB_COUNT, dayUses);
                dailyEvent.putCustomAttribute(ATTRIB_EMOJI_COUNT, dayEmojis);
                Answers.getInstance().logCustom(dailyEvent);

                spe.putLong(KEY_DAY_DURATION, 0);
                spe.putLong(KEY_DAY_USES, 0);
                spe.putLong(KEY_DAY_EMOJI_COUNT, 0);
                spe.putLong(KEY_LAST_TIME, timeStampNow);
            }

            // A new day counts from this session alone, not from the stored totals just reported.
            spe.putLong(KEY_DAY_DURATION, (newDay ? 0 : sharedPreferences.getLong(KEY_DAY_DURATION, 0)) + stamp);
            spe.putLong(KEY_DAY_USES, (newDay ? 0 : sharedPreferences.getLong(KEY_DAY_USES, 0)) + 1);
            // Both branches write through one editor, so the reset and the new totals land in a
            // single apply.
            spe.apply();

            CustomEvent event = new CustomEvent(EVENTNAME_KEYBOARD_USED);
            long forAnswers = stamp/1000;
            Timber.i("Duration:" + String.valueOf(forAnswers));
            event.putCustomAttribute(ATTRIB_DURATION, forAnswers);
            Answers.getInstance().logCustom(event);

            // Closing the session keeps a repeated end call from counting the same time twice.
            timeStampStartKeyboard = -1;
        }
    }

}
