/*
 * Binds the item_nav_drawer layout: a ConstraintLayout root with six required children, including
 * a Material card, a LinearLayout and TextView for the badge fields, and a field typed as plain
 * View. inflate builds the tree and delegates to bind, which checks each id in order and stops at
 * the first one absent, throwing with its name. Callers reach the children through the public
 * final fields.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import io.meldatix.foodcourier.R;

public final class ItemNavDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llBadge;

  @NonNull
  public final MaterialCardView mcvMainContainer;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as View, so any view class carrying the view_indicator id satisfies the lookup.
   */
  @NonNull
  public final View viewIndicator;

  private ItemNavDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llBadge, @NonNull MaterialCardView mcvMainContainer,
      @NonNull TextView tvBadge, @NonNull TextView tvTitle, @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llBadge = llBadge;
    this.mcvMainContainer = mcvMainContainer;
    this.tvBadge = tvBadge;
    this.tvTitle = tvTitle;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nav_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavDrawerBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Lookups search only inside rootView, so ids such as tv_title and view_indicator that other
    // item layouts also use cannot pick up views from elsewhere.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_badge;
      LinearLayout llBadge = rootView.findViewById(id);
      if (llBadge == null) {
        break missingId;
      }

      id = R.id.mcv_main_container;
      // MaterialCardView comes from the Material Components library; a view of another type under
      // this id makes the assignment throw ClassCastException.
      MaterialCardView mcvMainContainer = rootView.findViewById(id);
      if (mcvMainContainer == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = rootView.findViewById(id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null.
      return new ItemNavDrawerBinding((ConstraintLayout) rootView, ivIcon, llBadge, mcvMainContainer,
          tvBadge, tvTitle, viewIndicator);
    }
    // Only reached through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
