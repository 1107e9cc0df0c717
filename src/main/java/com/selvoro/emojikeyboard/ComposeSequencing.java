/*
 * Lets compose logic read editor info, send text and refresh shift state.
 */
package com.selvoro.emojikeyboard;

import android.view.inputmethod.EditorInfo;

interface ComposeSequencing {
    public EditorInfo getCurrentInputEditorInfo();
    public void onText(final CharSequence text);
    public void updateShiftKeyState(EditorInfo editorInfo);
}
