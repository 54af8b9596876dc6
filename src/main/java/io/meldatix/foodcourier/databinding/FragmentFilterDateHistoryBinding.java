package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.meldatix.foodcourier.R;

/**
 * Binds R.layout.fragment_filter_date_history: the two date buttons, the apply button and the
 * included history totals.
 */
public final class FragmentFilterDateHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnApplyDate;

  @NonNull
  public final MaterialButton btnDateFrom;

  @NonNull
  public final MaterialButton btnDateTo;

  @NonNull
  public final LayoutHistoryDataBinding inclHistoryData;

  private FragmentFilterDateHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnApplyDate, @NonNull MaterialButton btnDateFrom,
      @NonNull MaterialButton btnDateTo, @NonNull LayoutHistoryDataBinding inclHistoryData) {
    this.rootView = rootView;
    this.btnApplyDate = btnApplyDate;
    this.btnDateFrom = btnDateFrom;
    this.btnDateTo = btnDateTo;
    this.inclHistoryData = inclHistoryData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterDateHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterDateHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.fragment_filter_date_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterDateHistoryBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_apply_date;
      MaterialButton btnApplyDate = rootView.findViewById(id);
      if (btnApplyDate == null) {
        break missingId;
      }

      id = R.id.btn_date_from;
      MaterialButton btnDateFrom = rootView.findViewById(id);
      if (btnDateFrom == null) {
        break missingId;
      }

      id = R.id.btn_date_to;
      MaterialButton btnDateTo = rootView.findViewById(id);
      if (btnDateTo == null) {
        break missingId;
      }

      // This id is on the include tag, so the view found is the included layout's root.
      id = R.id.incl_history_data;
      View inclHistoryData = rootView.findViewById(id);
      if (inclHistoryData == null) {
        break missingId;
      }
      LayoutHistoryDataBinding binding_inclHistoryData =
          LayoutHistoryDataBinding.bind(inclHistoryData);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentFilterDateHistoryBinding((LinearLayout) rootView, btnApplyDate,
          btnDateFrom, btnDateTo, binding_inclHistoryData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
