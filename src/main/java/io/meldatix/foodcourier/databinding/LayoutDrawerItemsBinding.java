/*
 * Wraps an inflated drawer-items layout whose root is a LinearLayout, exposing only that root
 * because no child views are looked up. Callers either inflate through one of the two inflate
 * overloads or wrap an existing view with bind, and getRoot returns the same LinearLayout each
 * time.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;

public final class LayoutDrawerItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutDrawerItemsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // is done by the explicit addView below, and with attachToParent true a null parent would
    // throw there.
    View root = inflater.inflate(R.layout.layout_drawer_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerItemsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a LinearLayout.
    return new LayoutDrawerItemsBinding((LinearLayout) rootView);
  }
}
