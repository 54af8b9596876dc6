/*
 * Binds the item_news layout, whose RelativeLayout root holds an ImageView and a TextValueView.
 * inflate builds the tree and calls bind, which looks up the two children by id and reuses the
 * root as rlRoot; a missing child leads to an exception naming its id.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ui.util.TextValueView;

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIndicator;

  /**
   * Set to the root itself rather than found by id, so it equals getRoot().
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextValueView tvvNews;

  private ItemNewsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIndicator,
      @NonNull RelativeLayout rlRoot, @NonNull TextValueView tvvNews) {
    this.rootView = rootView;
    this.ivIndicator = ivIndicator;
    this.rlRoot = rlRoot;
    this.tvvNews = tvvNews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_indicator;
      ImageView ivIndicator = rootView.findViewById(id);
      if (ivIndicator == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so a root of another type throws
      // ClassCastException before tvv_news is ever checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tvv_news;
      // A missing tvv_news breaks out with id already set to it, so the message names this view.
      TextValueView tvvNews = rootView.findViewById(id);
      if (tvvNews == null) {
        break missingId;
      }

      return new ItemNewsBinding((RelativeLayout) rootView, ivIndicator, rlRoot, tvvNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
