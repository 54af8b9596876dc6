package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;

/**
 * Binds R.layout.fragment_memo. The message and loading layouts are included, and each is exposed
 * as its own binding.
 */
public final class FragmentMemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeMessageBinding inclMessage;

  @NonNull
  public final IncludeLoadingBinding inclProgressBar;

  @NonNull
  public final RecyclerView rvMemos;

  private FragmentMemoBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeMessageBinding inclMessage, @NonNull IncludeLoadingBinding inclProgressBar,
      @NonNull RecyclerView rvMemos) {
    this.rootView = rootView;
    this.inclMessage = inclMessage;
    this.inclProgressBar = inclProgressBar;
    this.rvMemos = rvMemos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.fragment_memo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // This id is on the include tag, so the view found is the included layout's root.
      id = R.id.incl_message;
      View inclMessage = rootView.findViewById(id);
      if (inclMessage == null) {
        break missingId;
      }
      IncludeMessageBinding binding_inclMessage = IncludeMessageBinding.bind(inclMessage);

      // This id is on the include tag, so the view found is the included layout's root.
      id = R.id.incl_progress_bar;
      View inclProgressBar = rootView.findViewById(id);
      if (inclProgressBar == null) {
        break missingId;
      }
      IncludeLoadingBinding binding_inclProgressBar = IncludeLoadingBinding.bind(inclProgressBar);

      id = R.id.rv_memos;
      RecyclerView rvMemos = rootView.findViewById(id);
      if (rvMemos == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentMemoBinding((LinearLayout) rootView, binding_inclMessage,
          binding_inclProgressBar, rvMemos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
