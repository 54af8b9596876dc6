/*
 * Binds the order cost layout, whose three text views are inflated straight into a caller-supplied
 * parent. Unlike the LinearLayout-rooted bindings, inflate requires a parent and always attaches
 * to it, then binds the parent itself. As a result getRoot returns that parent rather than a view
 * created here.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;

public final class OrderCostViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvMiddleText;

  @NonNull
  public final TextView tvValue;

  private OrderCostViewBinding(@NonNull View rootView, @NonNull TextView tvLabel,
      @NonNull TextView tvMiddleText, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvMiddleText = tvMiddleText;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCostViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails fast with a named NullPointerException, because the annotation
    // alone does not stop a null argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become descendants of
    // parent and bind(parent) can find them.
    inflater.inflate(R.layout.order_cost_view, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderCostViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups stop at the first missing id, checking tv_label, then tv_middle_text, then tv_value.
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_middle_text;
      TextView tvMiddleText = rootView.findViewById(id);
      if (tvMiddleText == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // rootView is stored uncast as a plain View because here it is the caller's container.
      return new OrderCostViewBinding(rootView, tvLabel, tvMiddleText, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
