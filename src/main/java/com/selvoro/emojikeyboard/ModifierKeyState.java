package com.selvoro.emojikeyboard;

/**
 * Action State for Action Keys.
 */
class ModifierKeyState {
    private static final int RELEASING = 0;
    private static final int PRESSING = 1;
    private static final int MOMENTARY = 2;

    private int mState = RELEASING;

    public void onPress() {
        mState = PRESSING;
    }

    public void onRelease() {
        mState = RELEASING;
    }

    // Another key pressed while this one is held makes it momentary
    public void onOtherKeyPressed() {
        // Only a held key becomes momentary; a released key stays released.
        if (mState == PRESSING)
            mState = MOMENTARY;
    }

    /**
     * True only after another key was pressed during the hold, until release.
     */
    public boolean isMomentary() {
        return (mState == MOMENTARY);
    }

    @Override
    public String toString() {
        return "ModifierKeyState:" + mState;
    }
}
