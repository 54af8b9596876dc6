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

/**
 * Binds R.layout.fragment_current_all_history. The included history totals are exposed as their own
 * binding.
 */
public final class FragmentCurrentAllHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutHistoryDataBinding inclHistoryData;

  @NonNull
  public final TextView tvDate;

  private FragmentCurrentAllHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutHistoryDataBinding inclHistoryData, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.inclHistoryData = inclHistoryData;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentAllHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentAllHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.fragment_current_all_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentAllHistoryBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // This id is on the include tag, so the view found is the included layout's root.
      id = R.id.incl_history_data;
      View inclHistoryData = rootView.findViewById(id);
      if (inclHistoryData == null) {
        break missingId;
      }
      LayoutHistoryDataBinding binding_inclHistoryData =
          LayoutHistoryDataBinding.bind(inclHistoryData);

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentCurrentAllHistoryBinding((LinearLayout) rootView, binding_inclHistoryData,
          tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
