/*
 * Binds the item_update_order_fields layout: a LinearLayout root and one required TextView.
 * inflate builds the tree and calls bind, which looks up tv_field, returns the binding if found
 * and otherwise throws naming that id.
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

import io.meldatix.foodcourier.R;

public final class ItemUpdateOrderFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvField;

  private ItemUpdateOrderFieldsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvField) {
    this.rootView = rootView;
    this.tvField = tvField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateOrderFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateOrderFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_update_order_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateOrderFieldsBinding bind(@NonNull View rootView) {
    // When the view is missing, id holds the id that was not found.
    int id;
    // With one view the labeled block has a single exit: a null tv_field breaks out to the throw,
    // while a found one returns inside the block.
    missingId: {
      id = R.id.tv_field;
      TextView tvField = rootView.findViewById(id);
      if (tvField == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      return new ItemUpdateOrderFieldsBinding((LinearLayout) rootView, tvField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
