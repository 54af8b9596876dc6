/*
 * Binds the order list layout, R.layout.fragment_order_list, whose RelativeLayout root has one
 * looked-up child, the RecyclerView exposed as orders. The inflate overloads build the tree and
 * pass it to bind, which either returns a binding holding both views or throws
 * NullPointerException naming the orders id.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;

public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView orders;

  private FragmentOrderListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView orders) {
    this.rootView = rootView;
    this.orders = orders;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root rather than parent; attaching, when
    // asked for, happens with addView just below.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.orders;
      RecyclerView orders = rootView.findViewById(id);
      if (orders == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, the top view of this layout, or the cast throws
      // ClassCastException.
      return new FragmentOrderListBinding((RelativeLayout) rootView, orders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
