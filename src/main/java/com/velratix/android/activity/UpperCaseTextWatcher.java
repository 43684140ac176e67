/*
 * Watches the knowledge search box: each edit is converted to upper case, and the activity's clear
 * button is shown only while the box holds text.
 */
package com.velratix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UpperCaseTextWatcher implements TextWatcher {
    final KnowledgeChooseActivity activity;
    String lastText = "";

    UpperCaseTextWatcher(KnowledgeChooseActivity knowledgeChooseActivity) {
        this.activity = knowledgeChooseActivity;
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // lastText ends the re-entry that replace causes. Typing "ab" stores "ab" and writes "AB";
        // the nested call stores "AB" and rewrites it; the next nested call finds "AB" equal to
        // lastText and stops.
        if (!lastText.equals(editable.toString())) {
            lastText = editable.toString();
            editable.replace(0, editable.toString().length(), editable
                    .toString().toUpperCase());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
        if (text.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            return;
        }
        activity.clearButton.setVisibility(View.GONE);
    }

}
