package com.velratix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Upper-cases plate, id, engine and frame numbers as they are typed; the checks that follow
 * expect upper case (plate letters, the X of an id number).
 */
class UpperCaseWatcher implements TextWatcher {
    /**
     * This holds the text as last upper-cased, which is what the field holds after this watcher
     * runs.
     */
    String lastText = "";

    @Override
    public void afterTextChanged(Editable editable) {
        // replace fires this watcher again. The lastText check stops the recursion once the text
        // is already upper case.
        if (!lastText.equals(editable.toString())) {
            lastText = editable.toString();
            // The whole text is replaced, so characters pasted or typed anywhere are upper-cased:
            // "sh a12" becomes "SH A12".
            editable.replace(0, editable.length(), lastText.toUpperCase());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

}
