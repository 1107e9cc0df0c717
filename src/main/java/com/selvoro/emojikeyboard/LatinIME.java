/*
 * Runs the keyboard as an input method service. onCreateInputView builds a KeyboardView from the
 * qwerty layout and hands it to KeyboardSwitcher. Each onStartInputView reapplies the stored
 * theme, starts a usage session in KeyboardUsed and sets shift from the editor's caps mode;
 * onFinishInputView ends that session. Key events arrive as onPress, onKey, onRelease, and
 * ModifierKeyState tracks whether shift is held while other keys go down. onDestroy unregisters
 * the view, so later theme changes are ignored.
 */
package com.selvoro.emojikeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.ixlefen.emojikeyboard.R;
import com.selvoro.analytics.KeyboardUsed;

/**
 * The input method: a letter keyboard with a row of emoji keys, themed through KeyboardSwitcher.
 */
public class LatinIME extends InputMethodService
        implements ComposeSequencing, KeyboardView.OnKeyboardActionListener {
    /**
     * Character code of a newline, which the enter key sends as its primary code.
     */
    private static final int KEYCODE_ENTER = 10;

    private final ModifierKeyState mShiftKeyState = new ModifierKeyState();
    private KeyboardView mInputView;
    private KeyboardUsed mKeyboardUsed;

    @Override
    public void onCreate() {
        super.onCreate();
        mKeyboardUsed = new KeyboardUsed();
    }

    @Override
    public View onCreateInputView() {
        mInputView = new KeyboardView(this, null);
        mInputView.setKeyboard(new Keyboard(this, R.xml.qwerty));
        mInputView.setOnKeyboardActionListener(this);
        KeyboardSwitcher.getInstance().setInputView(mInputView);
        return mInputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        mKeyboardUsed.onKeyboardStartedMetric();
        // forceReset reapplies the theme even when the id is unchanged, so an edited custom colour
        // or a new gallery picture under the same id still shows. parseInt throws if the stored
        // value is not a number.
        KeyboardSwitcher.getInstance().changeLatinKeyboardView(
                Integer.parseInt(PreferenceHelper.getString(this, "pref_keyboard_layout")), true);
        updateShiftKeyState(info);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        mKeyboardUsed.onKeyboardEndedMetric();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onDestroy() {
        KeyboardSwitcher.getInstance().setInputView(null);
        super.onDestroy();
    }

    /**
     * Shift follows the editor's caps mode, so a sentence starts with a capital; while shift is
     * held over other keys it stays on until released.
     */
    @Override
    public void updateShiftKeyState(EditorInfo editorInfo) {
        InputConnection ic = getCurrentInputConnection();
        // All three must be present; with no view, editor or connection, shift stays as it is.
        if (mInputView != null && editorInfo != null && ic != null && !mShiftKeyState.isMomentary()) {
            // getCursorCapsMode returns nonzero where the editor wants a capital at the cursor,
            // such as the start of a sentence in a sentence-capitalising field.
            mInputView.setShifted(editorInfo.inputType != InputType.TYPE_NULL
                    && ic.getCursorCapsMode(editorInfo.inputType) != 0);
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // Shift is handled in onPress and onRelease, so onKey ignores it; with no connection
        // nothing can be typed.
        if (ic == null || primaryCode == Keyboard.KEYCODE_SHIFT) {
            return;
        }
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        // Only action values above IME_ACTION_NONE pass the check below; unspecified or none makes
        // enter commit a newline character instead.
        int action = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes one character before the cursor.
            ic.deleteSurroundingText(1, 0);
        } else if (primaryCode == KEYCODE_ENTER && action > EditorInfo.IME_ACTION_NONE
                && (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
            ic.performEditorAction(action);
        } else {
            // The key code is the character itself, e.g. 104 types h, or H while shifted.
            String text = String.valueOf((char) primaryCode);
            ic.commitText(mInputView.isShifted() ? text.toUpperCase() : text, 1);
        }
        // Recomputed after every key: after the first capital of a sentence the editor no longer
        // asks for caps, so shift goes off.
        updateShiftKeyState(editorInfo);
    }

    @Override
    public void onPress(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // Tapping shift toggles it at once; onRelease decides whether it stays on.
            mShiftKeyState.onPress();
            mInputView.setShifted(!mInputView.isShifted());
        } else {
            // Tells the shift state that another key went down, which makes a held shift
            // momentary.
            mShiftKeyState.onOtherKeyPressed();
        }
    }

    /** Shift held while another key was pressed is momentary: releasing it turns shift off. */
    @Override
    public void onRelease(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            if (mShiftKeyState.isMomentary()) {
                mInputView.setShifted(false);
            }
            mShiftKeyState.onRelease();
        }
    }

    /**
     * Swipe gestures do nothing on this keyboard.
     */
    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
