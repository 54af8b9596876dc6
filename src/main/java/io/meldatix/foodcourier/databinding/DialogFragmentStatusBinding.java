/*
 * Binds the status-selection dialog layout, which has two buttons, a title and a RecyclerView.
 * Either inflate overload creates the layout and passes its root to bind. bind resolves the four
 * required children and builds the binding. The binding sets no adapter or layout manager on the
 * RecyclerView; it only holds the reference, so those must be set before any list content appears.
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

import io.meldatix.foodcourier.R;

public final class DialogFragmentStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Found by the rv_statuses ID; this binding does not configure it.
   */
  @NonNull
  public final RecyclerView rvStatuses;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentStatusBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull RecyclerView rvStatuses, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.rvStatuses = rvStatuses;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, because the parent is null and attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflation does not attach; addView below attaches only when the
    // caller asks, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentStatusBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    // The four lookups follow the order of the fields; the first null one breaks out, and later
    // IDs are never checked.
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

      id = R.id.rv_statuses;
      RecyclerView rvStatuses = rootView.findViewById(id);
      if (rvStatuses == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all four children are found, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view message.
      return new DialogFragmentStatusBinding((LinearLayout) rootView, btnCancel, btnOk, rvStatuses,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
