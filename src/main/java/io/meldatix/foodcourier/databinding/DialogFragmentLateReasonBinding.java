/*
 * Inflates or wraps the late-reason dialog layout and exposes six required child views as final
 * fields. Both inflate overloads end in bind, which looks each view up by id in a fixed order and
 * either returns a filled binding or throws. Callers that attach must pass a non-null parent.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.meldatix.foodcourier.R;

/**
 * Binds R.layout.dialog_fragment_late_reason. The card holding the chosen reason, the reason list
 * and the label are required along with both buttons.
 */
public final class DialogFragmentLateReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialCardView mcvReason;

  @NonNull
  public final RecyclerView rvUpdates;

  @NonNull
  public final TextView tvLateReasonLabel;

  @NonNull
  public final TextView tvReason;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field of a built binding is
   * null.
   */
  private DialogFragmentLateReasonBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCall, @NonNull MaterialButton btnOk,
      @NonNull MaterialCardView mcvReason, @NonNull RecyclerView rvUpdates,
      @NonNull TextView tvLateReasonLabel, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnOk = btnOk;
    this.mcvReason = mcvReason;
    this.rvUpdates = rvUpdates;
    this.tvLateReasonLabel = tvLateReasonLabel;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same view that was passed to bind, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static DialogFragmentLateReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLateReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.dialog_fragment_late_reason, parent, false);
    // With attachToParent true and a null parent, the next line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLateReasonBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Any break skips the return below and falls through to the throw.
    missingId: {
      // The first lookup that fails in this order is the one reported. For example, if btn_ok and
      // tv_reason are both absent, the message names btn_ok.
      id = R.id.btn_call;
      MaterialButton btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.mcv_reason;
      MaterialCardView mcvReason = rootView.findViewById(id);
      if (mcvReason == null) {
        break missingId;
      }

      id = R.id.rv_updates;
      RecyclerView rvUpdates = rootView.findViewById(id);
      if (rvUpdates == null) {
        break missingId;
      }

      id = R.id.tv_late_reason_label;
      TextView tvLateReasonLabel = rootView.findViewById(id);
      if (tvLateReasonLabel == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogFragmentLateReasonBinding((LinearLayout) rootView, btnCall, btnOk, mcvReason,
          rvUpdates, tvLateReasonLabel, tvReason);
    }
    // getResourceName returns the package:type/entry form, so the message shows the full id name
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
