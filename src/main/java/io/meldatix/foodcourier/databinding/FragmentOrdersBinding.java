/*
 * Binds the fragment_orders layout: a LinearLayout root holding a RecyclerView, a TextView and two
 * included sub-layouts. bind looks up the four ids in order; for the two included ones it passes
 * the found View to that sub-layout's own binding class, so the fields hold child bindings instead
 * of raw views. The first absent id ends the lookups with a NullPointerException naming it.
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

import io.meldatix.foodcourier.R;

public final class FragmentOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child binding, not a View; reach the views of the included layout through its fields.
   */
  @NonNull
  public final IncludeMessageBinding inclErrorLayout;

  @NonNull
  public final IncludeLoadingBinding inclProgressBar;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final TextView tvOrders;

  private FragmentOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeMessageBinding inclErrorLayout,
      @NonNull IncludeLoadingBinding inclProgressBar, @NonNull RecyclerView rvOrders,
      @NonNull TextView tvOrders) {
    this.rootView = rootView;
    this.inclErrorLayout = inclErrorLayout;
    this.inclProgressBar = inclProgressBar;
    this.rvOrders = rvOrders;
    this.tvOrders = tvOrders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.incl_error_layout;
      // Looked up as a plain View because only presence is checked here; the typed child binding
      // is built from it on the next step.
      View inclErrorLayout = rootView.findViewById(id);
      if (inclErrorLayout == null) {
        break missingId;
      }
      // Runs before rv_orders and tv_orders are checked, so anything this call throws surfaces
      // ahead of a missing-view error for those two.
      IncludeMessageBinding binding_inclErrorLayout = IncludeMessageBinding.bind(inclErrorLayout);

      id = R.id.incl_progress_bar;
      View inclProgressBar = rootView.findViewById(id);
      if (inclProgressBar == null) {
        break missingId;
      }
      IncludeLoadingBinding binding_inclProgressBar = IncludeLoadingBinding.bind(inclProgressBar);

      id = R.id.rv_orders;
      RecyclerView rvOrders = rootView.findViewById(id);
      if (rvOrders == null) {
        break missingId;
      }

      id = R.id.tv_orders;
      TextView tvOrders = rootView.findViewById(id);
      if (tvOrders == null) {
        break missingId;
      }

      // Requires a LinearLayout root; the child bindings are stored as built.
      return new FragmentOrdersBinding((LinearLayout) rootView, binding_inclErrorLayout,
          binding_inclProgressBar, rvOrders, tvOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
