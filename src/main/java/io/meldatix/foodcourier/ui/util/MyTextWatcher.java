/*
 * Gives all three TextWatcher callbacks empty default bodies, so an implementation overrides only
 * the callbacks it needs.
 */
package io.meldatix.foodcourier.ui.util;

import android.text.Editable;
import android.text.TextWatcher;

public interface MyTextWatcher extends TextWatcher {

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    default void afterTextChanged(Editable s) {}

}
