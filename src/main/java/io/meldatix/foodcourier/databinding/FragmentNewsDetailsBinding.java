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
 * Binds R.layout.fragment_news_details: title, date and content texts and the included loading
 * layout.
 */
public final class FragmentNewsDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final IncludeLoadingBinding inclProgressBar;

  @NonNull
  public final TextView title;

  private FragmentNewsDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView date, @NonNull IncludeLoadingBinding inclProgressBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.date = date;
    this.inclProgressBar = inclProgressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.fragment_news_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDetailsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      // This id is on the include tag, so the view found is the included layout's root.
      id = R.id.incl_progress_bar;
      View inclProgressBar = rootView.findViewById(id);
      if (inclProgressBar == null) {
        break missingId;
      }
      IncludeLoadingBinding binding_inclProgressBar = IncludeLoadingBinding.bind(inclProgressBar);

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentNewsDetailsBinding((LinearLayout) rootView, content, date,
          binding_inclProgressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
