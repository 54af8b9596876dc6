/*
 * Gives screen code typed, non-null references to 34 views of the order details layout,
 * R.layout.fragment_order_details, so it can read and change them without its own lookups. The two
 * inflate overloads create the view tree and hand its top view to bind, which finds each child by
 * id in a fixed order. If any id is absent, bind stops at that one and throws NullPointerException
 * naming it, so a binding object exists only once all lookups have succeeded. getRoot then returns
 * the RelativeLayout that the caller places on screen.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import io.meldatix.foodcourier.R;

/**
 * Holds only final fields, each set once by the private constructor, so the view references cannot
 * be swapped after bind returns.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached through getRoot; bind fills it by casting the
   * view it was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout acceptance;

  @NonNull
  public final RelativeLayout acceptanceCotainer;

  @NonNull
  public final TextView acceptanceTime;

  @NonNull
  public final TextView address;

  @NonNull
  public final Button btnCall;

  @NonNull
  public final Button btnChangeState;

  @NonNull
  public final Button btnMenu;

  @NonNull
  public final LinearLayout clientPhone;

  @NonNull
  public final RelativeLayout clientPhoneContainer;

  @NonNull
  public final TextView clientPhoneValue;

  @NonNull
  public final TextView comment;

  @NonNull
  public final LinearLayout commentView;

  /**
   * The cost fields are separate TextViews found by their own ids; the binding stores no amounts
   * and does no arithmetic, so whatever costTotal shows is set by the code that uses this binding.
   */
  @NonNull
  public final TextView costAdditional;

  @NonNull
  public final TextView costComission;

  @NonNull
  public final TextView costDelivery;

  @NonNull
  public final TextView costDiscount;

  @NonNull
  public final TextView costFood;

  @NonNull
  public final TextView costOverweight;

  @NonNull
  public final TextView costPromocodeDiscount;

  @NonNull
  public final TextView costSurcharge;

  @NonNull
  public final TextView costTableware;

  @NonNull
  public final TextView costTotal;

  /**
   * Declared as the library's CircleImageView, not ImageView, so bind's lookup must find that
   * class under driver_photo.
   */
  @NonNull
  public final CircleImageView driverPhoto;

  @NonNull
  public final RelativeLayout loadingContainer;

  @NonNull
  public final TextView orderCash;

  @NonNull
  public final TextView orderChange;

  @NonNull
  public final LinearLayout orderChangeContainer;

  @NonNull
  public final ScrollView orderDetails;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final TextView paymentType;

  @NonNull
  public final RelativeLayout totalPriceContainer;

  @NonNull
  public final TextView venueAddress;

  @NonNull
  public final LinearLayout venueDetails;

  @NonNull
  public final TextView venueTitle;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling; the constructor copies references and does no lookups.
   */
  private FragmentOrderDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout acceptance, @NonNull RelativeLayout acceptanceCotainer,
      @NonNull TextView acceptanceTime, @NonNull TextView address, @NonNull Button btnCall,
      @NonNull Button btnChangeState, @NonNull Button btnMenu, @NonNull LinearLayout clientPhone,
      @NonNull RelativeLayout clientPhoneContainer, @NonNull TextView clientPhoneValue,
      @NonNull TextView comment, @NonNull LinearLayout commentView,
      @NonNull TextView costAdditional, @NonNull TextView costComission,
      @NonNull TextView costDelivery, @NonNull TextView costDiscount, @NonNull TextView costFood,
      @NonNull TextView costOverweight, @NonNull TextView costPromocodeDiscount,
      @NonNull TextView costSurcharge, @NonNull TextView costTableware,
      @NonNull TextView costTotal, @NonNull CircleImageView driverPhoto,
      @NonNull RelativeLayout loadingContainer, @NonNull TextView orderCash,
      @NonNull TextView orderChange, @NonNull LinearLayout orderChangeContainer,
      @NonNull ScrollView orderDetails, @NonNull TextView orderPrice, @NonNull TextView paymentType,
      @NonNull RelativeLayout totalPriceContainer, @NonNull TextView venueAddress,
      @NonNull LinearLayout venueDetails, @NonNull TextView venueTitle) {
    this.rootView = rootView;
    this.acceptance = acceptance;
    this.acceptanceCotainer = acceptanceCotainer;
    this.acceptanceTime = acceptanceTime;
    this.address = address;
    this.btnCall = btnCall;
    this.btnChangeState = btnChangeState;
    this.btnMenu = btnMenu;
    this.clientPhone = clientPhone;
    this.clientPhoneContainer = clientPhoneContainer;
    this.clientPhoneValue = clientPhoneValue;
    this.comment = comment;
    this.commentView = commentView;
    this.costAdditional = costAdditional;
    this.costComission = costComission;
    this.costDelivery = costDelivery;
    this.costDiscount = costDiscount;
    this.costFood = costFood;
    this.costOverweight = costOverweight;
    this.costPromocodeDiscount = costPromocodeDiscount;
    this.costSurcharge = costSurcharge;
    this.costTableware = costTableware;
    this.costTotal = costTotal;
    this.driverPhoto = driverPhoto;
    this.loadingContainer = loadingContainer;
    this.orderCash = orderCash;
    this.orderChange = orderChange;
    this.orderChangeContainer = orderChangeContainer;
    this.orderDetails = orderDetails;
    this.orderPrice = orderPrice;
    this.paymentType = paymentType;
    this.totalPriceContainer = totalPriceContainer;
    this.venueAddress = venueAddress;
    this.venueDetails = venueDetails;
    this.venueTitle = venueTitle;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout so callers can use layout-specific
   * methods without a cast; each call returns the same instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout width and height attributes are not applied; use the three-argument overload when a
   * container is known.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: inflating with true would return parent
    // rather than the new layout, and bind needs the layout's own top view to cast. Passing parent
    // still lets the inflater build layout params that fit it.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    // Attaching is done here instead; since this calls addView on parent, a caller that passes
    // true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws for a missing view, root has already been added to parent when attachToParent
    // was true.
    return bind(root);
  }

  /**
   * Accepts a view tree from any source, not only from inflate, as long as it is this layout's top
   * view: every id must be found in rootView or below it, and the final cast needs a
   * RelativeLayout. Checks run in field order, so if both btn_call and venue_title were absent the
   * message would name btn_call only.
   */
  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed; the code below the block reads it to build the message.
      id = R.id.acceptance;
      LinearLayout acceptance = rootView.findViewById(id);
      if (acceptance == null) {
        break missingId;
      }

      id = R.id.acceptance_cotainer;
      RelativeLayout acceptanceCotainer = rootView.findViewById(id);
      if (acceptanceCotainer == null) {
        break missingId;
      }

      id = R.id.acceptance_time;
      TextView acceptanceTime = rootView.findViewById(id);
      if (acceptanceTime == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.btn_call;
      Button btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_change_state;
      Button btnChangeState = rootView.findViewById(id);
      if (btnChangeState == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      Button btnMenu = rootView.findViewById(id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.client_phone;
      LinearLayout clientPhone = rootView.findViewById(id);
      if (clientPhone == null) {
        break missingId;
      }

      id = R.id.client_phone_container;
      RelativeLayout clientPhoneContainer = rootView.findViewById(id);
      if (clientPhoneContainer == null) {
        break missingId;
      }

      id = R.id.client_phone_value;
      TextView clientPhoneValue = rootView.findViewById(id);
      if (clientPhoneValue == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentView;
      LinearLayout commentView = rootView.findViewById(id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.cost_additional;
      TextView costAdditional = rootView.findViewById(id);
      if (costAdditional == null) {
        break missingId;
      }

      id = R.id.cost_comission;
      TextView costComission = rootView.findViewById(id);
      if (costComission == null) {
        break missingId;
      }

      id = R.id.cost_delivery;
      TextView costDelivery = rootView.findViewById(id);
      if (costDelivery == null) {
        break missingId;
      }

      id = R.id.cost_discount;
      TextView costDiscount = rootView.findViewById(id);
      if (costDiscount == null) {
        break missingId;
      }

      id = R.id.cost_food;
      TextView costFood = rootView.findViewById(id);
      if (costFood == null) {
        break missingId;
      }

      id = R.id.cost_overweight;
      TextView costOverweight = rootView.findViewById(id);
      if (costOverweight == null) {
        break missingId;
      }

      id = R.id.cost_promocode_discount;
      TextView costPromocodeDiscount = rootView.findViewById(id);
      if (costPromocodeDiscount == null) {
        break missingId;
      }

      id = R.id.cost_surcharge;
      TextView costSurcharge = rootView.findViewById(id);
      if (costSurcharge == null) {
        break missingId;
      }

      id = R.id.cost_tableware;
      TextView costTableware = rootView.findViewById(id);
      if (costTableware == null) {
        break missingId;
      }

      id = R.id.cost_total;
      TextView costTotal = rootView.findViewById(id);
      if (costTotal == null) {
        break missingId;
      }

      id = R.id.driver_photo;
      // Assigning findViewById's generic result to CircleImageView adds a cast here, so a view
      // with this id but of another class throws ClassCastException instead of the missing-view
      // error.
      CircleImageView driverPhoto = rootView.findViewById(id);
      if (driverPhoto == null) {
        break missingId;
      }

      id = R.id.loading_container;
      RelativeLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.order_cash;
      TextView orderCash = rootView.findViewById(id);
      if (orderCash == null) {
        break missingId;
      }

      id = R.id.order_change;
      TextView orderChange = rootView.findViewById(id);
      if (orderChange == null) {
        break missingId;
      }

      id = R.id.order_change_container;
      LinearLayout orderChangeContainer = rootView.findViewById(id);
      if (orderChangeContainer == null) {
        break missingId;
      }

      // Because rootView must be a RelativeLayout, the ScrollView found under order_details is a
      // view below it, not the root itself.
      id = R.id.order_details;
      ScrollView orderDetails = rootView.findViewById(id);
      if (orderDetails == null) {
        break missingId;
      }

      id = R.id.order_price;
      TextView orderPrice = rootView.findViewById(id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.payment_type;
      TextView paymentType = rootView.findViewById(id);
      if (paymentType == null) {
        break missingId;
      }

      id = R.id.total_price_container;
      RelativeLayout totalPriceContainer = rootView.findViewById(id);
      if (totalPriceContainer == null) {
        break missingId;
      }

      id = R.id.venue_address;
      TextView venueAddress = rootView.findViewById(id);
      if (venueAddress == null) {
        break missingId;
      }

      id = R.id.venue_details;
      LinearLayout venueDetails = rootView.findViewById(id);
      if (venueDetails == null) {
        break missingId;
      }

      id = R.id.venue_title;
      TextView venueTitle = rootView.findViewById(id);
      if (venueTitle == null) {
        break missingId;
      }

      // Reached only after all 34 lookups succeed; the cast of rootView comes last, so a missing
      // child is reported before a root of the wrong type would be.
      return new FragmentOrderDetailsBinding((RelativeLayout) rootView, acceptance, acceptanceCotainer,
          acceptanceTime, address, btnCall, btnChangeState, btnMenu, clientPhone,
          clientPhoneContainer, clientPhoneValue, comment, commentView, costAdditional,
          costComission, costDelivery, costDiscount, costFood, costOverweight,
          costPromocodeDiscount, costSurcharge, costTableware, costTotal, driverPhoto,
          loadingContainer, orderCash, orderChange, orderChangeContainer, orderDetails, orderPrice,
          paymentType, totalPriceContainer, venueAddress, venueDetails, venueTitle);
    }
    // Turns the numeric id into "package:type/entry" form, for example
    // "io.meldatix.foodcourier:id/btn_call", so the message names the view from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked NullPointerException marks a layout that lacks a required id, and bind returns
    // no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
