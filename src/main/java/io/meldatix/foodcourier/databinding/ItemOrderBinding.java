/*
 * Binds the item_order layout, a MaterialCardView root with sixteen required children: three
 * DateTimeViews, two ConstraintLayout Groups, a Barrier, four address TextViews with their labels,
 * several more TextViews and a divider View. inflate builds the tree and hands it to bind, which
 * resolves every id in field order and returns the binding only if none is null. The first id that
 * fails is reported in a NullPointerException, so one missing view stops the bind even when later
 * ones exist.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ui.util.DateTimeView;

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A ConstraintLayout Barrier is a helper view that positions itself from the views it
   * references; it is still a View in the tree, so findViewById finds it like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DateTimeView dtvDeliveryTime;

  @NonNull
  public final DateTimeView dtvOrderAccepted;

  @NonNull
  public final DateTimeView dtvOrderBeReady;

  /**
   * Setting visibility on a ConstraintLayout Group applies it to each view the group references,
   * so callers can show or hide a set of views through this one field.
   */
  @NonNull
  public final Group groupPaymentCash;

  @NonNull
  public final Group groupPreorder;

  @NonNull
  public final TextView tvAddressFrom;

  @NonNull
  public final TextView tvAddressFromLabel;

  @NonNull
  public final TextView tvAddressTo;

  @NonNull
  public final TextView tvAddressToLabel;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvNewOrder;

  @NonNull
  public final TextView tvNonCash;

  @NonNull
  public final TextView tvPreorderLabel;

  @NonNull
  public final View viewPreorderDivider;

  /**
   * Private: instances come only from bind, which passes the sixteen children it checked plus the
   * cast root.
   */
  private ItemOrderBinding(@NonNull MaterialCardView rootView, @NonNull Barrier barrier,
      @NonNull DateTimeView dtvDeliveryTime, @NonNull DateTimeView dtvOrderAccepted,
      @NonNull DateTimeView dtvOrderBeReady, @NonNull Group groupPaymentCash,
      @NonNull Group groupPreorder, @NonNull TextView tvAddressFrom,
      @NonNull TextView tvAddressFromLabel, @NonNull TextView tvAddressTo,
      @NonNull TextView tvAddressToLabel, @NonNull TextView tvCash, @NonNull TextView tvChange,
      @NonNull TextView tvNewOrder, @NonNull TextView tvNonCash, @NonNull TextView tvPreorderLabel,
      @NonNull View viewPreorderDivider) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dtvDeliveryTime = dtvDeliveryTime;
    this.dtvOrderAccepted = dtvOrderAccepted;
    this.dtvOrderBeReady = dtvOrderBeReady;
    this.groupPaymentCash = groupPaymentCash;
    this.groupPreorder = groupPreorder;
    this.tvAddressFrom = tvAddressFrom;
    this.tvAddressFromLabel = tvAddressFromLabel;
    this.tvAddressTo = tvAddressTo;
    this.tvAddressToLabel = tvAddressToLabel;
    this.tvCash = tvCash;
    this.tvChange = tvChange;
    this.tvNewOrder = tvNewOrder;
    this.tvNonCash = tvNonCash;
    this.tvPreorderLabel = tvPreorderLabel;
    this.viewPreorderDivider = viewPreorderDivider;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params and attaching separately keeps root pointing at the
    // card, not the parent, when bind runs.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Lookups follow field order from barrier to view_preorder_divider, so with both tv_cash and
    // tv_non_cash absent the error names tv_cash; a fully valid layout costs sixteen searches of
    // the tree.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.dtv_delivery_time;
      // DateTimeView is a class from the ui.util package; the generic findViewById result is cast
      // to it on assignment, so a view of another type under this id throws ClassCastException.
      DateTimeView dtvDeliveryTime = rootView.findViewById(id);
      if (dtvDeliveryTime == null) {
        break missingId;
      }

      id = R.id.dtv_order_accepted;
      DateTimeView dtvOrderAccepted = rootView.findViewById(id);
      if (dtvOrderAccepted == null) {
        break missingId;
      }

      id = R.id.dtv_order_be_ready;
      DateTimeView dtvOrderBeReady = rootView.findViewById(id);
      if (dtvOrderBeReady == null) {
        break missingId;
      }

      id = R.id.group_payment_cash;
      // Groups are looked up like any other child, so a layout that drops a group fails the bind
      // even if its referenced views remain.
      Group groupPaymentCash = rootView.findViewById(id);
      if (groupPaymentCash == null) {
        break missingId;
      }

      id = R.id.group_preorder;
      Group groupPreorder = rootView.findViewById(id);
      if (groupPreorder == null) {
        break missingId;
      }

      id = R.id.tv_address_from;
      TextView tvAddressFrom = rootView.findViewById(id);
      if (tvAddressFrom == null) {
        break missingId;
      }

      id = R.id.tv_address_from_label;
      TextView tvAddressFromLabel = rootView.findViewById(id);
      if (tvAddressFromLabel == null) {
        break missingId;
      }

      id = R.id.tv_address_to;
      TextView tvAddressTo = rootView.findViewById(id);
      if (tvAddressTo == null) {
        break missingId;
      }

      id = R.id.tv_address_to_label;
      TextView tvAddressToLabel = rootView.findViewById(id);
      if (tvAddressToLabel == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      TextView tvCash = rootView.findViewById(id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_new_order;
      TextView tvNewOrder = rootView.findViewById(id);
      if (tvNewOrder == null) {
        break missingId;
      }

      id = R.id.tv_non_cash;
      TextView tvNonCash = rootView.findViewById(id);
      if (tvNonCash == null) {
        break missingId;
      }

      id = R.id.tv_preorder_label;
      TextView tvPreorderLabel = rootView.findViewById(id);
      if (tvPreorderLabel == null) {
        break missingId;
      }

      id = R.id.view_preorder_divider;
      View viewPreorderDivider = rootView.findViewById(id);
      if (viewPreorderDivider == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root cast throws ClassCastException
      // if the layout root is not a MaterialCardView.
      return new ItemOrderBinding((MaterialCardView) rootView, barrier, dtvDeliveryTime,
          dtvOrderAccepted, dtvOrderBeReady, groupPaymentCash, groupPreorder, tvAddressFrom,
          tvAddressFromLabel, tvAddressTo, tvAddressToLabel, tvCash, tvChange, tvNewOrder,
          tvNonCash, tvPreorderLabel, viewPreorderDivider);
    }
    // Only a break reaches here, so id holds the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
