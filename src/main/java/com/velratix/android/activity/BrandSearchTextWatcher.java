/*
 * Keeps the brand search box in upper case and shows the activity's delete button only while the
 * box holds text.
 */
package com.velratix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class BrandSearchTextWatcher implements TextWatcher {
    final CarBrandSearchActivity activity;
    /**
     * Text stored on the last pass, starting empty.
     */
    String lastText;

    BrandSearchTextWatcher(CarBrandSearchActivity carBrandSearchActivity) {
        activity = carBrandSearchActivity;
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Replacing the text calls this watcher again; the guard skips the replace once the text
        // matches the stored value, so the chain of calls ends.
        if (!lastText.equals(editable.toString())) {
            lastText = editable.toString();
            editable.replace(0, editable.toString().length(), editable.toString().toUpperCase());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * The delete button shows only while there is text to clear.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence.length() > 0) {
            activity.deleteButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteButton.setVisibility(View.GONE);
        }
    }
}
