/*
 * Gives typed access to the six required views of the order-status-changed dialog layout. inflate
 * builds the layout and hands its root to bind. bind checks each child in a fixed order and
 * constructs the binding only if none is absent. A missing view ends the process with an exception
 * that names the ID, not with a half-filled binding. Every field is final, so the references
 * remain fixed for the binding's lifetime.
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

public final class DialogFragmentOrderStatusChangedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final LinearLayout llRadioContainer;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentOrderStatusChangedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull ImageView ivRadio,
      @NonNull LinearLayout llRadioContainer, @NonNull LinearLayout llStatus,
      @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivRadio = ivRadio;
    this.llRadioContainer = llRadioContainer;
    this.llStatus = llStatus;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentOrderStatusChangedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentOrderStatusChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the explicit addView below does that only when asked,
    // so the parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_order_status_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentOrderStatusChangedBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    // Lookups run in a fixed order and stop at the first gap, so only one missing ID is ever
    // reported; if both ll_status and tv_title are absent, the message names ll_status.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_radio;
      ImageView ivRadio = rootView.findViewById(id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.ll_radio_container;
      LinearLayout llRadioContainer = rootView.findViewById(id);
      if (llRadioContainer == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = rootView.findViewById(id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentOrderStatusChangedBinding((LinearLayout) rootView, btnClose, ivRadio,
          llRadioContainer, llStatus, tvStatus, tvTitle);
    }
    // getResourceName returns the qualified form package:type/entry, so a missing iv_radio gives a
    // message ending in the app package followed by ":id/iv_radio".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
