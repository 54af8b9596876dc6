/*
 * Wraps the change-status dialog layout so code reaches its close icon, description and two
 * buttons through typed fields instead of repeated lookups. Both inflate overloads end in bind, as
 * does code that already holds an inflated root. bind looks up each required view in turn and
 * builds the binding only when all four are found. The first missing view stops the search and
 * raises a NullPointerException naming that view.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.meldatix.foodcourier.R;

/**
 * Binds R.layout.dialog_fragment_change_status: the close icon, the description and the two
 * buttons of the change-status dialog are all required.
 */
public final class DialogFragmentChangeStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnChangeStatus;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogFragmentChangeStatusBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCall, @NonNull MaterialButton btnChangeStatus,
      @NonNull ImageView ivClose, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnChangeStatus = btnChangeStatus;
    this.ivClose = ivClose;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChangeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChangeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.dialog_fragment_change_status, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChangeStatusBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The labeled block sends every failed lookup to one shared throw below. Control leaves the
    // block normally only on a miss, since success returns from inside it.
    missingId: {
      id = R.id.btn_call;
      MaterialButton btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_change_status;
      MaterialButton btnChangeStatus = rootView.findViewById(id);
      if (btnChangeStatus == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogFragmentChangeStatusBinding((LinearLayout) rootView, btnCall,
          btnChangeStatus, ivClose, tvDescription);
    }
    // Turns the numeric id into its resource name, so a missing btn_call yields a message ending
    // in id/btn_call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
