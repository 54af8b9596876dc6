/*
 * Gives typed access to the views of the new-order dialog layout, so callers use fields instead of
 * repeated ID lookups. Both inflate overloads create the layout and pass its root to bind. bind
 * finds each required child by ID and builds the instance only when all five are present. The
 * private constructor sets every field once, so a binding stays tied to the view tree it was built
 * from.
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

public final class DialogFragmentNewOrderBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is the same view that bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGo;

  @NonNull
  public final LinearLayout llDateTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTime;

  private DialogFragmentNewOrderBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnGo,
      @NonNull LinearLayout llDateTime, @NonNull TextView tvDate, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.llDateTime = llDateTime;
    this.tvDate = tvDate;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached, and the caller must place it, for example as a
    // dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root's layout parameters suit that
    // parent, while addView below does any attaching; attachToParent true with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_fragment_new_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNewOrderBinding bind(@NonNull View rootView) {
    // Looks up each required view; stops at the first one that is missing.
    int id;
    // Leaving this block without a break means every lookup succeeded; any break skips the
    // constructor and falls through to the throw, with id still holding the ID that failed.
    missingId: {
      id = R.id.btn_go;
      MaterialButton btnGo = rootView.findViewById(id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.ll_date_time;
      LinearLayout llDateTime = rootView.findViewById(id);
      if (llDateTime == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new DialogFragmentNewOrderBinding((LinearLayout) rootView, btnGo, llDateTime, tvDate,
          tvSubtitle, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
