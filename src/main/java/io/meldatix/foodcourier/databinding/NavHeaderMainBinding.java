/*
 * Binds the main navigation header: a LinearLayout root holding a balance text, a close-drawer
 * image, a rating image and a rating value text. inflate creates the layout without attaching,
 * optionally adds it to the parent, then calls bind. bind resolves the four children by id and
 * stops at the first absent one, throwing a NullPointerException that carries its resource name.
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
import androidx.viewbinding.ViewBinding;

import io.meldatix.foodcourier.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceValue;

  @NonNull
  public final ImageView ivCloseDrawer;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final TextView tvRatingValue;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceValue,
      @NonNull ImageView ivCloseDrawer, @NonNull ImageView ivRating,
      @NonNull TextView tvRatingValue) {
    this.rootView = rootView;
    this.balanceValue = balanceValue;
    this.ivCloseDrawer = ivCloseDrawer;
    this.ivRating = ivRating;
    this.tvRatingValue = tvRatingValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported;
    // for example balance_value is checked before iv_close_drawer.
    missingId: {
      id = R.id.balance_value;
      TextView balanceValue = rootView.findViewById(id);
      if (balanceValue == null) {
        break missingId;
      }

      id = R.id.iv_close_drawer;
      ImageView ivCloseDrawer = rootView.findViewById(id);
      if (ivCloseDrawer == null) {
        break missingId;
      }

      id = R.id.iv_rating;
      ImageView ivRating = rootView.findViewById(id);
      if (ivRating == null) {
        break missingId;
      }

      id = R.id.tv_rating_value;
      TextView tvRatingValue = rootView.findViewById(id);
      if (tvRatingValue == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded. A root that is not a LinearLayout makes the
      // cast throw.
      return new NavHeaderMainBinding((LinearLayout) rootView, balanceValue, ivCloseDrawer,
          ivRating, tvRatingValue);
    }
    // The id left over from the failed lookup is resolved to its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
