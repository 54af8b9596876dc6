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
 * Binds R.layout.fragment_news_list: the news list with the included message and loading layouts.
 */
public final class FragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeMessageBinding inclErrorLayout;

  @NonNull
  public final IncludeLoadingBinding inclProgressBar;

  @NonNull
  public final RecyclerView rvNews;

  private FragmentNewsListBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeMessageBinding inclErrorLayout,
      @NonNull IncludeLoadingBinding inclProgressBar, @NonNull RecyclerView rvNews) {
    this.rootView = rootView;
    this.inclErrorLayout = inclErrorLayout;
    this.inclProgressBar = inclProgressBar;
    this.rvNews = rvNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // This id is on the include tag, so the view found is the included layout's root.
      id = R.id.incl_error_layout;
      View inclErrorLayout = rootView.findViewById(id);
      if (inclErrorLayout == null) {
        break missingId;
      }
      IncludeMessageBinding binding_inclErrorLayout = IncludeMessageBinding.bind(inclErrorLayout);

      // This id is on the include tag, so the view found is the included layout's root.
      id = R.id.incl_progress_bar;
      View inclProgressBar = rootView.findViewById(id);
      if (inclProgressBar == null) {
        break missingId;
      }
      IncludeLoadingBinding binding_inclProgressBar = IncludeLoadingBinding.bind(inclProgressBar);

      id = R.id.rv_news;
      RecyclerView rvNews = rootView.findViewById(id);
      if (rvNews == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentNewsListBinding((LinearLayout) rootView, binding_inclErrorLayout,
          binding_inclProgressBar, rvNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
