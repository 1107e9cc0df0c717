/*
 * Runs LatinIME under Robolectric against a real EditText, so typed keys land in the field's text.
 * attachEditor creates the service and its view before each test. It then binds the editor's input
 * connection through InputMethodService's non-public doStartInput, so getCurrentInputConnection
 * and getCurrentInputEditorInfo return this editor. press replays the onPress, onKey, onRelease
 * order of a key tap, and the service is destroyed after each test.
 */
package com.selvoro.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.selvoro.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {
    /**
     * The controller is kept so stopKeyboard can destroy the service, which also clears
     * KeyboardSwitcher's view.
     */
    private ServiceController<com.ixlefen.emojikeyboard.LatinIME> service;
    private LatinIME ime;
    private KeyboardView keyboard;
    private EditText editor;
    private EditorInfo info;

    /** Starts the keyboard on a sentence-capitalising text field, as the system does. */
    @Before
    public void attachEditor() {
        service = Robolectric.buildService(com.ixlefen.emojikeyboard.LatinIME.class).create();
        ime = service.get();
        keyboard = (KeyboardView) ime.onCreateInputView();
        editor = new EditText(RuntimeEnvironment.getApplication());
        // CAP_SENTENCES makes the empty field report caps mode, so shift starts on.
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        info = new EditorInfo();
        InputConnection ic = editor.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // Called directly because nothing shows the input view here; it applies the theme, starts
        // a usage session and sets the first shift state.
        ime.onStartInputView(info, false);
    }

    private void press(int code) {
        ime.onPress(code);
        ime.onKey(code, new int[] {code});
        ime.onRelease(code);
    }

    @Test
    public void keysTypeTextWithAutoCapsDeleteAndEmoji() {
        assertTrue(keyboard.isShifted());
        press('h');
        press('i');
        // x is typed and then deleted, which checks that delete removes only the last character.
        press('x');
        press(Keyboard.KEYCODE_DELETE);
        press(' ');
        // onText commits the emoji as one string at the cursor.
        ime.onText("😀");
        assertEquals("Hi 😀", editor.getText().toString());
        // Shift went off after H, and the space mid-sentence does not turn it back on.
        assertFalse(keyboard.isShifted());
    }

    @Test
    public void shiftIsMomentaryWhileHeldAndOneShotWhenTapped() {
        // a comes out capital because the empty sentence field starts shifted.
        press('a');
        // Holding shift turns it on now; pressing b and c while it is held makes it momentary, so
        // releasing it turns it off.
        ime.onPress(Keyboard.KEYCODE_SHIFT);
        press('b');
        press('c');
        ime.onRelease(Keyboard.KEYCODE_SHIFT);
        assertFalse(keyboard.isShifted());
        press('d');
        // A full tap of shift with no key in between turns it on for one letter: e is capital,
        // then auto-caps turns it off before f.
        press(Keyboard.KEYCODE_SHIFT);
        assertTrue(keyboard.isShifted());
        press('e');
        press('f');
        assertEquals("ABCdEf", editor.getText().toString());
    }

    @Test
    public void enterRunsTheEditorAction() {
        int[] action = new int[1];
        editor.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        // 10 is the enter key's code; because the editor has an action set, enter runs that action
        // instead of typing a newline.
        press(10);
        assertEquals(info.imeOptions & EditorInfo.IME_MASK_ACTION, action[0]);
        assertTrue(action[0] > EditorInfo.IME_ACTION_NONE);
    }

    @Test
    public void aSessionAddsAUseAndLogsItsDuration() {
        // Reads the counter before ending the session that attachEditor started, so the test holds
        // whatever count earlier runs left behind.
        long uses = SharedPrefs.getInstance(null).getAnalytics().getLong("DAY_USAGE_COUNT", 0);
        ime.onFinishInputView(true);
        assertEquals(uses + 1, SharedPrefs.getInstance(null).getAnalytics().getLong("DAY_USAGE_COUNT", 0));
        // A finished session logs one info-level KeyboardUsed event under the Answers tag.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(l -> l.type == Log.INFO && l.msg.startsWith("KeyboardUsed {Duration=")));
    }

    @After
    public void stopKeyboard() {
        service.destroy();
    }
}
