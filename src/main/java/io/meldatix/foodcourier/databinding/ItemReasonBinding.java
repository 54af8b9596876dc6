/*
 * Binds the item_reason layout: a LinearLayout root containing an ImageView, a nested LinearLayout
 * and a TextView, all required. inflate creates the tree and passes it to bind, which finds each
 * child by id in turn and throws naming the first id it cannot find.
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

public final class ItemReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRadio;

  /**
   * Found by id rather than aliased to the root, so the layout must give some view the
   * ll_radio_container id; findViewById also matches the root itself if it carries that id.
   */
  @NonNull
  public final LinearLayout llRadioContainer;

  @NonNull
  public final TextView tvReason;

  private ItemReasonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRadio,
      @NonNull LinearLayout llRadioContainer, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.ivRadio = ivRadio;
    this.llRadioContainer = llRadioContainer;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReasonBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Order is iv_radio, ll_radio_container, tv_reason; the first null result breaks to the throw
    // with id still set to that view.
    missingId: {
      id = R.id.iv_radio;
      ImageView ivRadio = rootView.findViewById(id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.ll_radio_container;
      LinearLayout llRadioContainer = rootView.findViewById(id);
      if (llRadioContainer == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      // Root cast needs a LinearLayout; any other root type throws ClassCastException here.
      return new ItemReasonBinding((LinearLayout) rootView, ivRadio, llRadioContainer, tvReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
