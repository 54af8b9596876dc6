/*
 * Binds a two-column label-and-value view made of four text views and a ConstraintLayout Barrier.
 * Unlike the dialog bindings, inflate requires a parent and adds the layout's views into it. The
 * parent itself becomes the binding's root, so the lookups in bind search that parent's whole
 * subtree.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;

public final class DoubleTextValueViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it may be whatever parent the caller passed, not a view from this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView tvLeftLabel;

  @NonNull
  public final TextView tvLeftValue;

  @NonNull
  public final TextView tvRightLabel;

  @NonNull
  public final TextView tvRightValue;

  private DoubleTextValueViewBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull TextView tvLeftLabel, @NonNull TextView tvLeftValue, @NonNull TextView tvRightLabel,
      @NonNull TextView tvRightValue) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.tvLeftLabel = tvLeftLabel;
    this.tvLeftValue = tvLeftValue;
    this.tvRightLabel = tvRightLabel;
    this.tvRightValue = tvRightValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleTextValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, since the @NonNull annotation alone does not stop a null at runtime, and
    // this overload cannot work without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent because a root is given, so these views
    // become children of parent; calling this twice on one parent adds them twice.
    inflater.inflate(R.layout.double_text_value_view, parent);
    // The parent is bound, not the return value of inflate, so getRoot on the result returns the
    // caller's own container.
    return bind(parent);
  }

  @NonNull
  public static DoubleTextValueViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    missingId: {
      // The Barrier is a ConstraintLayout helper, but it is still looked up like any view, and its
      // absence fails the bind.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.tv_left_label;
      TextView tvLeftLabel = rootView.findViewById(id);
      if (tvLeftLabel == null) {
        break missingId;
      }

      id = R.id.tv_left_value;
      TextView tvLeftValue = rootView.findViewById(id);
      if (tvLeftValue == null) {
        break missingId;
      }

      id = R.id.tv_right_label;
      TextView tvRightLabel = rootView.findViewById(id);
      if (tvRightLabel == null) {
        break missingId;
      }

      id = R.id.tv_right_value;
      TextView tvRightValue = rootView.findViewById(id);
      if (tvRightValue == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View, so any view type that holds
      // these five IDs is accepted.
      return new DoubleTextValueViewBinding(rootView, barrier, tvLeftLabel, tvLeftValue,
          tvRightLabel, tvRightValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
