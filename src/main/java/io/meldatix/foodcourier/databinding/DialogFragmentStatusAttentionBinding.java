/*
 * Wraps the status-attention dialog layout, which has a cancel button, an ok button and a status
 * text view. The two inflate overloads funnel into bind, which checks the three IDs in turn. bind
 * builds the binding only when all of them resolve inside the given root. Nothing here wires
 * listeners or text; the binding holds only fixed references to the views.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.meldatix.foodcourier.R;

public final class DialogFragmentStatusAttentionBinding implements ViewBinding {
  /**
   * The view given to bind, kept as a LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView tvStatus;

  private DialogFragmentStatusAttentionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentStatusAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the result must be added to a container or dialog by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentStatusAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the same placement as
    // attaching directly, but only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_status_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentStatusAttentionBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    // btn_cancel is checked first, so when several IDs are absent the exception names btn_cancel
    // before btn_ok or tv_status.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      return new DialogFragmentStatusAttentionBinding((LinearLayout) rootView, btnCancel, btnOk,
          tvStatus);
    }
    // Throws NullPointerException, not a resource error, so callers see a missing layout view the
    // same way as any other null reference failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
