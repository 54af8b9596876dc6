/*
 * Gives typed access to the include_message layout: a RelativeLayout root and one TextView inside
 * it. The inflate overloads build the tree and defer to bind, which finds the text view by id,
 * fails fast if it is absent, and keeps the root under two names.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;

public final class IncludeMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  /**
   * Same object as rootView; bind does no lookup for it.
   */
  @NonNull
  public final RelativeLayout emptyView;

  private IncludeMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyMessage, @NonNull RelativeLayout emptyView) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_message, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMessageBinding bind(@NonNull View rootView) {
    int id = R.id.empty_message;
    // findViewById checks the root and its descendants; a null result means the layout lacks
    // empty_message, and the exception names it through getResourceName.
    TextView emptyMessage = rootView.findViewById(id);
    if (emptyMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    RelativeLayout emptyView = (RelativeLayout) rootView;

    return new IncludeMessageBinding((RelativeLayout) rootView, emptyMessage, emptyView);
  }
}
