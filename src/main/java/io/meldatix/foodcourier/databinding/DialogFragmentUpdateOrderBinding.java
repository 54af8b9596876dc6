/*
 * Binds the update-order dialog layout to an ok button, a title text view and a RecyclerView of
 * updates. The inflate overloads create the layout and delegate to bind. bind checks the three IDs
 * in order and creates the binding only when every one resolves. The RecyclerView is only
 * referenced here, and its adapter has to be supplied separately.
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

public final class DialogFragmentUpdateOrderBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind guarantees it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final RecyclerView rvUpdates;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentUpdateOrderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull RecyclerView rvUpdates, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.rvUpdates = rvUpdates;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUpdateOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUpdateOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed here while attachToParent is false; with true, the addView call
    // below requires a real parent.
    View root = inflater.inflate(R.layout.dialog_fragment_update_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUpdateOrderBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    // id tracks the lookup in progress, so after a break the throw below can name rv_updates, for
    // example, if that view is the first one absent.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rv_updates;
      RecyclerView rvUpdates = rootView.findViewById(id);
      if (rvUpdates == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new DialogFragmentUpdateOrderBinding((LinearLayout) rootView, btnOk, rvUpdates,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
