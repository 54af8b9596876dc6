/*
 * Holds typed references to five DoubleTextValueView children of the history-data layout under a
 * LinearLayout root. inflate creates the layout and hands it to bind. bind looks the children up
 * by id in a fixed order and builds the binding only when all five are found; otherwise it fails,
 * naming the first absent id. All fields are final and set once, so a binding stays tied to the
 * view tree it was built from.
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
import io.meldatix.foodcourier.ui.util.DoubleTextValueView;

public final class LayoutHistoryDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DoubleTextValueView dtvvCafe;

  @NonNull
  public final DoubleTextValueView dtvvShop;

  @NonNull
  public final DoubleTextValueView dtvvSurcharge;

  @NonNull
  public final DoubleTextValueView dtvvTotal;

  @NonNull
  public final DoubleTextValueView dtvvViolations;

  private LayoutHistoryDataBinding(@NonNull LinearLayout rootView,
      @NonNull DoubleTextValueView dtvvCafe, @NonNull DoubleTextValueView dtvvShop,
      @NonNull DoubleTextValueView dtvvSurcharge, @NonNull DoubleTextValueView dtvvTotal,
      @NonNull DoubleTextValueView dtvvViolations) {
    this.rootView = rootView;
    this.dtvvCafe = dtvvCafe;
    this.dtvvShop = dtvvShop;
    this.dtvvSurcharge = dtvvSurcharge;
    this.dtvvTotal = dtvvTotal;
    this.dtvvViolations = dtvvViolations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoryDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from it without attaching.
    // Attaching then happens only through addView, when the caller asks for it.
    View root = inflater.inflate(R.layout.layout_history_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that was not found.
    missingId: {
      id = R.id.dtvv_cafe;
      DoubleTextValueView dtvvCafe = rootView.findViewById(id);
      if (dtvvCafe == null) {
        break missingId;
      }

      id = R.id.dtvv_shop;
      DoubleTextValueView dtvvShop = rootView.findViewById(id);
      if (dtvvShop == null) {
        break missingId;
      }

      id = R.id.dtvv_surcharge;
      DoubleTextValueView dtvvSurcharge = rootView.findViewById(id);
      if (dtvvSurcharge == null) {
        break missingId;
      }

      id = R.id.dtvv_total;
      DoubleTextValueView dtvvTotal = rootView.findViewById(id);
      if (dtvvTotal == null) {
        break missingId;
      }

      id = R.id.dtvv_violations;
      DoubleTextValueView dtvvViolations = rootView.findViewById(id);
      if (dtvvViolations == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root must be a LinearLayout or the cast
      // throws.
      return new LayoutHistoryDataBinding((LinearLayout) rootView, dtvvCafe, dtvvShop,
          dtvvSurcharge, dtvvTotal, dtvvViolations);
    }
    // getResourceName turns the numeric id back into its full resource name, so a missing
    // dtvv_total view produces a message naming that id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
