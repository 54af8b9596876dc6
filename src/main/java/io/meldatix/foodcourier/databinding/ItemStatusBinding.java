/*
 * Binds the item_status layout: a ConstraintLayout root with a MaterialButton and a plain View,
 * both required. inflate builds the tree and calls bind, which resolves the button first and the
 * view second, throwing with the name of whichever id is missing first.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.meldatix.foodcourier.R;

public final class ItemStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnStatus;

  /**
   * Declared as View, so this id may sit on any view class without a cast failure.
   */
  @NonNull
  public final View viewIndicator;

  private ItemStatusBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnStatus,
      @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // If both are missing, the message names btn_status because it is checked before
    // view_indicator.
    missingId: {
      id = R.id.btn_status;
      MaterialButton btnStatus = rootView.findViewById(id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      return new ItemStatusBinding((ConstraintLayout) rootView, btnStatus, viewIndicator);
    }
    // getResourceName gives the readable name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
