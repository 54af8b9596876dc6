/*
 * Binds the views of the fragment_order_detail layout to typed, final fields, so callers can reach
 * each widget without repeated lookups. Callers either pass a LayoutInflater to one of the inflate
 * overloads, which inflate the layout and hand its root to bind, or call bind directly with a root
 * that is already inflated. bind looks up each required id in turn and wraps the two included
 * layouts in their own binding objects. Only then does it call the private constructor, so an
 * instance exists only when every view was found. An absent id aborts binding with a
 * NullPointerException naming that id, and getRoot returns the layout root for display.
 */
package io.meldatix.foodcourier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ui.util.DateTimeView;
import io.meldatix.foodcourier.ui.util.OrderCostView;
import io.meldatix.foodcourier.ui.util.TextValueView;

/**
 * Implements the androidx ViewBinding contract, whose single required method is getRoot; all other
 * members are this layout's own view references, fixed once bind succeeds.
 */
public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it holds the same object passed to bind, cast to
   * ConstraintLayout, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor from a value bind has
   * already checked for null, which is what makes the NonNull annotation hold for every instance.
   */
  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnChangeOrderStatus;

  @NonNull
  public final MaterialButton btnDetailCost;

  @NonNull
  public final MaterialButton btnMoreDetail;

  /**
   * Typed as ConstraintLayout like the root, but it is a separate view found by its own id
   * somewhere beneath the root.
   */
  @NonNull
  public final ConstraintLayout clPhoneContainer;

  /**
   * Fields typed with the app's ui.util view classes require the layout element for that id to be
   * that class or a subclass; otherwise the assignment in bind fails with a ClassCastException
   * rather than reaching the null check.
   */
  @NonNull
  public final DateTimeView dtvDeliveryTime;

  @NonNull
  public final DateTimeView dtvOrderBeReady;

  @NonNull
  public final DateTimeView dtvTimeAccepted;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to the widgets
   * it references in the layout, so toggling it shows or hides all of them together.
   */
  @NonNull
  public final Group groupPreorder;

  /**
   * Holds a nested binding rather than a View: bind finds the include's root by id and passes it
   * to IncludeMessageBinding.bind, so the included children are reached through this object.
   */
  @NonNull
  public final IncludeMessageBinding inclErrorMessage;

  /**
   * Same nesting as inclErrorMessage, built with IncludeLoadingBinding.bind on the view found
   * under its own id.
   */
  @NonNull
  public final IncludeLoadingBinding inclProgressBar;

  @NonNull
  public final ImageView ivDeliveryAddress;

  /**
   * Declared with the CircleImageView library type, so the element bound to this id must be that
   * widget or a subclass, not a plain ImageView.
   */
  @NonNull
  public final CircleImageView ivDriverPhoto;

  @NonNull
  public final ImageView ivVenueAddress;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llCourier;

  @NonNull
  public final LinearLayout llDeliveryTime;

  @NonNull
  public final LinearLayout llOrderAcceptedContainer;

  @NonNull
  public final LinearLayout llOrderAddressContainer;

  @NonNull
  public final LinearLayout llOrderBeReady;

  @NonNull
  public final OrderCostView ocvCostCommission;

  @NonNull
  public final OrderCostView ocvCostContainer;

  @NonNull
  public final OrderCostView ocvCostDelivery;

  @NonNull
  public final OrderCostView ocvCostDiscount;

  @NonNull
  public final OrderCostView ocvCostFood;

  @NonNull
  public final OrderCostView ocvCostOverweight;

  @NonNull
  public final OrderCostView ocvCostPromocodeDiscount;

  @NonNull
  public final OrderCostView ocvCostSurchargeAdditional;

  @NonNull
  public final OrderCostView ocvCostSurchargeZone;

  @NonNull
  public final OrderCostView ocvTotalCost;

  @NonNull
  public final RelativeLayout rlPaymentTypeNonCash;

  @NonNull
  public final TextView tvCourierLabel;

  @NonNull
  public final TextView tvDriverName;

  @NonNull
  public final TextView tvPaymentMethodLabel;

  @NonNull
  public final TextView tvPreorderLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextValueView tvvAddress;

  @NonNull
  public final TextValueView tvvAddressAdditionInfoFrom;

  @NonNull
  public final TextValueView tvvAddressDetail;

  @NonNull
  public final TextValueView tvvApartment;

  @NonNull
  public final TextValueView tvvApartmentFrom;

  /**
   * Uses the tvv prefix yet is typed OrderCostView, like the ocv fields, not TextValueView; bind
   * looks it up with the same type, so a layout edit to this element must keep the field, the
   * lookup and the XML in step.
   */
  @NonNull
  public final OrderCostView tvvChange;

  @NonNull
  public final TextValueView tvvComments;

  @NonNull
  public final TextValueView tvvFloor;

  @NonNull
  public final TextValueView tvvFloorFrom;

  @NonNull
  public final TextValueView tvvOrderId;

  @NonNull
  public final TextValueView tvvPromocodeInfo;

  @NonNull
  public final TextValueView tvvUserPhone;

  @NonNull
  public final TextValueView tvvVenue;

  /**
   * Plain View fields need no narrower type, so any widget placed under these ids binds without a
   * type error.
   */
  @NonNull
  public final View viewMoreDetailDivider;

  @NonNull
  public final View viewOrderIdDivider;

  @NonNull
  public final View viewPaymentDivider;

  @NonNull
  public final View viewPreorderDivider;

  /**
   * Private so only bind can construct instances; taking every view as an argument keeps the
   * fields final and guarantees that none of them is null.
   */
  private FragmentOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCall, @NonNull MaterialButton btnChangeOrderStatus,
      @NonNull MaterialButton btnDetailCost, @NonNull MaterialButton btnMoreDetail,
      @NonNull ConstraintLayout clPhoneContainer, @NonNull DateTimeView dtvDeliveryTime,
      @NonNull DateTimeView dtvOrderBeReady, @NonNull DateTimeView dtvTimeAccepted,
      @NonNull Group groupPreorder, @NonNull IncludeMessageBinding inclErrorMessage,
      @NonNull IncludeLoadingBinding inclProgressBar, @NonNull ImageView ivDeliveryAddress,
      @NonNull CircleImageView ivDriverPhoto, @NonNull ImageView ivVenueAddress,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llCourier,
      @NonNull LinearLayout llDeliveryTime, @NonNull LinearLayout llOrderAcceptedContainer,
      @NonNull LinearLayout llOrderAddressContainer, @NonNull LinearLayout llOrderBeReady,
      @NonNull OrderCostView ocvCostCommission, @NonNull OrderCostView ocvCostContainer,
      @NonNull OrderCostView ocvCostDelivery, @NonNull OrderCostView ocvCostDiscount,
      @NonNull OrderCostView ocvCostFood, @NonNull OrderCostView ocvCostOverweight,
      @NonNull OrderCostView ocvCostPromocodeDiscount,
      @NonNull OrderCostView ocvCostSurchargeAdditional,
      @NonNull OrderCostView ocvCostSurchargeZone, @NonNull OrderCostView ocvTotalCost,
      @NonNull RelativeLayout rlPaymentTypeNonCash, @NonNull TextView tvCourierLabel,
      @NonNull TextView tvDriverName, @NonNull TextView tvPaymentMethodLabel,
      @NonNull TextView tvPreorderLabel, @NonNull TextView tvTitle,
      @NonNull TextValueView tvvAddress, @NonNull TextValueView tvvAddressAdditionInfoFrom,
      @NonNull TextValueView tvvAddressDetail, @NonNull TextValueView tvvApartment,
      @NonNull TextValueView tvvApartmentFrom, @NonNull OrderCostView tvvChange,
      @NonNull TextValueView tvvComments, @NonNull TextValueView tvvFloor,
      @NonNull TextValueView tvvFloorFrom, @NonNull TextValueView tvvOrderId,
      @NonNull TextValueView tvvPromocodeInfo, @NonNull TextValueView tvvUserPhone,
      @NonNull TextValueView tvvVenue, @NonNull View viewMoreDetailDivider,
      @NonNull View viewOrderIdDivider, @NonNull View viewPaymentDivider,
      @NonNull View viewPreorderDivider) {
    // Only assignment happens here, in declaration order; no lookups or validation are repeated,
    // since bind has already done them.
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnChangeOrderStatus = btnChangeOrderStatus;
    this.btnDetailCost = btnDetailCost;
    this.btnMoreDetail = btnMoreDetail;
    this.clPhoneContainer = clPhoneContainer;
    this.dtvDeliveryTime = dtvDeliveryTime;
    this.dtvOrderBeReady = dtvOrderBeReady;
    this.dtvTimeAccepted = dtvTimeAccepted;
    this.groupPreorder = groupPreorder;
    this.inclErrorMessage = inclErrorMessage;
    this.inclProgressBar = inclProgressBar;
    this.ivDeliveryAddress = ivDeliveryAddress;
    this.ivDriverPhoto = ivDriverPhoto;
    this.ivVenueAddress = ivVenueAddress;
    this.llContainer = llContainer;
    this.llCourier = llCourier;
    this.llDeliveryTime = llDeliveryTime;
    this.llOrderAcceptedContainer = llOrderAcceptedContainer;
    this.llOrderAddressContainer = llOrderAddressContainer;
    this.llOrderBeReady = llOrderBeReady;
    this.ocvCostCommission = ocvCostCommission;
    this.ocvCostContainer = ocvCostContainer;
    this.ocvCostDelivery = ocvCostDelivery;
    this.ocvCostDiscount = ocvCostDiscount;
    this.ocvCostFood = ocvCostFood;
    this.ocvCostOverweight = ocvCostOverweight;
    this.ocvCostPromocodeDiscount = ocvCostPromocodeDiscount;
    this.ocvCostSurchargeAdditional = ocvCostSurchargeAdditional;
    this.ocvCostSurchargeZone = ocvCostSurchargeZone;
    this.ocvTotalCost = ocvTotalCost;
    this.rlPaymentTypeNonCash = rlPaymentTypeNonCash;
    this.tvCourierLabel = tvCourierLabel;
    this.tvDriverName = tvDriverName;
    this.tvPaymentMethodLabel = tvPaymentMethodLabel;
    this.tvPreorderLabel = tvPreorderLabel;
    this.tvTitle = tvTitle;
    this.tvvAddress = tvvAddress;
    this.tvvAddressAdditionInfoFrom = tvvAddressAdditionInfoFrom;
    this.tvvAddressDetail = tvvAddressDetail;
    this.tvvApartment = tvvApartment;
    this.tvvApartmentFrom = tvvApartmentFrom;
    this.tvvChange = tvvChange;
    this.tvvComments = tvvComments;
    this.tvvFloor = tvvFloor;
    this.tvvFloorFrom = tvvFloorFrom;
    this.tvvOrderId = tvvOrderId;
    this.tvvPromocodeInfo = tvvPromocodeInfo;
    this.tvvUserPhone = tvvUserPhone;
    this.tvvVenue = tvvVenue;
    this.viewMoreDetailDivider = viewMoreDetailDivider;
    this.viewOrderIdDivider = viewOrderIdDivider;
    this.viewPaymentDivider = viewPaymentDivider;
    this.viewPreorderDivider = viewPreorderDivider;
  }

  /**
   * Returns the same object that was passed to bind, typed as ConstraintLayout through a covariant
   * override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; without a parent the inflater has no
   * container type to build layout parameters for, so the root's own layout_ attributes from XML
   * are not applied until it is added somewhere.
   */
  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it; when attachToParent is true,
   * parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root and not parent;
    // passing parent still lets the inflater create layout parameters that suit it, and attaching
    // is done separately when asked.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    // Attaching happens before bind, so the view is already in parent even if bind then throws for
    // a missing id.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root here means both inflate paths share bind's checks and its
    // exception.
    return bind(root);
  }

  /**
   * Looks up every required id beneath rootView in a fixed order and stops at the first one that
   * is absent. findViewById searches rootView itself and its descendants. Example: if btn_call is
   * found but btn_change_order_status is not, the second check breaks out with id still set to
   * R.id.btn_change_order_status, and the exception names that entry.
   */
  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value is still readable after a break leaves
    // the block.
    int id;
    // A labeled block used as a single error exit: every break jumps past the return to the code
    // below. The block ends in return, so it can never fall through to the throw normally.
    missingId: {
      // id is set before each lookup, never after, so when a lookup fails, id already holds the
      // failed one.
      id = R.id.btn_call;
      // findViewById is generic, so the result is cast to the declared type at this assignment; a
      // present view of the wrong class throws ClassCastException here instead of taking the
      // missing-id path.
      MaterialButton btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      // The remaining lookups follow the same pattern, one id at a time; their order only decides
      // which id is reported when several are absent.
      id = R.id.btn_change_order_status;
      MaterialButton btnChangeOrderStatus = rootView.findViewById(id);
      if (btnChangeOrderStatus == null) {
        break missingId;
      }

      id = R.id.btn_detail_cost;
      MaterialButton btnDetailCost = rootView.findViewById(id);
      if (btnDetailCost == null) {
        break missingId;
      }

      id = R.id.btn_more_detail;
      MaterialButton btnMoreDetail = rootView.findViewById(id);
      if (btnMoreDetail == null) {
        break missingId;
      }

      id = R.id.cl_phone_container;
      ConstraintLayout clPhoneContainer = rootView.findViewById(id);
      if (clPhoneContainer == null) {
        break missingId;
      }

      id = R.id.dtv_delivery_time;
      DateTimeView dtvDeliveryTime = rootView.findViewById(id);
      if (dtvDeliveryTime == null) {
        break missingId;
      }

      id = R.id.dtv_order_be_ready;
      DateTimeView dtvOrderBeReady = rootView.findViewById(id);
      if (dtvOrderBeReady == null) {
        break missingId;
      }

      id = R.id.dtv_time_accepted;
      DateTimeView dtvTimeAccepted = rootView.findViewById(id);
      if (dtvTimeAccepted == null) {
        break missingId;
      }

      id = R.id.group_preorder;
      Group groupPreorder = rootView.findViewById(id);
      if (groupPreorder == null) {
        break missingId;
      }

      id = R.id.incl_error_message;
      // Included layouts are looked up as plain View and then bound by their own binding class;
      // that nested bind may throw for its own missing children before this method continues.
      View inclErrorMessage = rootView.findViewById(id);
      if (inclErrorMessage == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null.
      IncludeMessageBinding binding_inclErrorMessage = IncludeMessageBinding.bind(inclErrorMessage);

      id = R.id.incl_progress_bar;
      View inclProgressBar = rootView.findViewById(id);
      if (inclProgressBar == null) {
        break missingId;
      }
      // Checked after the error-message include, so if both includes are absent,
      // incl_error_message is the one reported.
      IncludeLoadingBinding binding_inclProgressBar = IncludeLoadingBinding.bind(inclProgressBar);

      id = R.id.iv_delivery_address;
      ImageView ivDeliveryAddress = rootView.findViewById(id);
      if (ivDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.iv_driver_photo;
      CircleImageView ivDriverPhoto = rootView.findViewById(id);
      if (ivDriverPhoto == null) {
        break missingId;
      }

      id = R.id.iv_venue_address;
      ImageView ivVenueAddress = rootView.findViewById(id);
      if (ivVenueAddress == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_courier;
      LinearLayout llCourier = rootView.findViewById(id);
      if (llCourier == null) {
        break missingId;
      }

      id = R.id.ll_delivery_time;
      LinearLayout llDeliveryTime = rootView.findViewById(id);
      if (llDeliveryTime == null) {
        break missingId;
      }

      id = R.id.ll_order_accepted_container;
      LinearLayout llOrderAcceptedContainer = rootView.findViewById(id);
      if (llOrderAcceptedContainer == null) {
        break missingId;
      }

      id = R.id.ll_order_address_container;
      LinearLayout llOrderAddressContainer = rootView.findViewById(id);
      if (llOrderAddressContainer == null) {
        break missingId;
      }

      id = R.id.ll_order_be_ready;
      LinearLayout llOrderBeReady = rootView.findViewById(id);
      if (llOrderBeReady == null) {
        break missingId;
      }

      id = R.id.ocv_cost_commission;
      OrderCostView ocvCostCommission = rootView.findViewById(id);
      if (ocvCostCommission == null) {
        break missingId;
      }

      id = R.id.ocv_cost_container;
      OrderCostView ocvCostContainer = rootView.findViewById(id);
      if (ocvCostContainer == null) {
        break missingId;
      }

      id = R.id.ocv_cost_delivery;
      OrderCostView ocvCostDelivery = rootView.findViewById(id);
      if (ocvCostDelivery == null) {
        break missingId;
      }

      id = R.id.ocv_cost_discount;
      OrderCostView ocvCostDiscount = rootView.findViewById(id);
      if (ocvCostDiscount == null) {
        break missingId;
      }

      id = R.id.ocv_cost_food;
      OrderCostView ocvCostFood = rootView.findViewById(id);
      if (ocvCostFood == null) {
        break missingId;
      }

      id = R.id.ocv_cost_overweight;
      OrderCostView ocvCostOverweight = rootView.findViewById(id);
      if (ocvCostOverweight == null) {
        break missingId;
      }

      id = R.id.ocv_cost_promocode_discount;
      OrderCostView ocvCostPromocodeDiscount = rootView.findViewById(id);
      if (ocvCostPromocodeDiscount == null) {
        break missingId;
      }

      id = R.id.ocv_cost_surcharge_additional;
      OrderCostView ocvCostSurchargeAdditional = rootView.findViewById(id);
      if (ocvCostSurchargeAdditional == null) {
        break missingId;
      }

      id = R.id.ocv_cost_surcharge_zone;
      OrderCostView ocvCostSurchargeZone = rootView.findViewById(id);
      if (ocvCostSurchargeZone == null) {
        break missingId;
      }

      id = R.id.ocv_total_cost;
      OrderCostView ocvTotalCost = rootView.findViewById(id);
      if (ocvTotalCost == null) {
        break missingId;
      }

      id = R.id.rl_payment_type_non_cash;
      RelativeLayout rlPaymentTypeNonCash = rootView.findViewById(id);
      if (rlPaymentTypeNonCash == null) {
        break missingId;
      }

      id = R.id.tv_courier_label;
      TextView tvCourierLabel = rootView.findViewById(id);
      if (tvCourierLabel == null) {
        break missingId;
      }

      id = R.id.tv_driver_name;
      TextView tvDriverName = rootView.findViewById(id);
      if (tvDriverName == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_label;
      TextView tvPaymentMethodLabel = rootView.findViewById(id);
      if (tvPaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.tv_preorder_label;
      TextView tvPreorderLabel = rootView.findViewById(id);
      if (tvPreorderLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvv_address;
      TextValueView tvvAddress = rootView.findViewById(id);
      if (tvvAddress == null) {
        break missingId;
      }

      id = R.id.tvv_address_addition_info_from;
      TextValueView tvvAddressAdditionInfoFrom = rootView.findViewById(id);
      if (tvvAddressAdditionInfoFrom == null) {
        break missingId;
      }

      id = R.id.tvv_address_detail;
      TextValueView tvvAddressDetail = rootView.findViewById(id);
      if (tvvAddressDetail == null) {
        break missingId;
      }

      id = R.id.tvv_apartment;
      TextValueView tvvApartment = rootView.findViewById(id);
      if (tvvApartment == null) {
        break missingId;
      }

      id = R.id.tvv_apartment_from;
      TextValueView tvvApartmentFrom = rootView.findViewById(id);
      if (tvvApartmentFrom == null) {
        break missingId;
      }

      id = R.id.tvv_change;
      // Looked up as OrderCostView to match the field type, even though the lookups around it with
      // the same prefix use TextValueView.
      OrderCostView tvvChange = rootView.findViewById(id);
      if (tvvChange == null) {
        break missingId;
      }

      id = R.id.tvv_comments;
      TextValueView tvvComments = rootView.findViewById(id);
      if (tvvComments == null) {
        break missingId;
      }

      id = R.id.tvv_floor;
      TextValueView tvvFloor = rootView.findViewById(id);
      if (tvvFloor == null) {
        break missingId;
      }

      id = R.id.tvv_floor_from;
      TextValueView tvvFloorFrom = rootView.findViewById(id);
      if (tvvFloorFrom == null) {
        break missingId;
      }

      id = R.id.tvv_order_id;
      TextValueView tvvOrderId = rootView.findViewById(id);
      if (tvvOrderId == null) {
        break missingId;
      }

      id = R.id.tvv_promocode_info;
      TextValueView tvvPromocodeInfo = rootView.findViewById(id);
      if (tvvPromocodeInfo == null) {
        break missingId;
      }

      id = R.id.tvv_user_phone;
      TextValueView tvvUserPhone = rootView.findViewById(id);
      if (tvvUserPhone == null) {
        break missingId;
      }

      id = R.id.tvv_venue;
      TextValueView tvvVenue = rootView.findViewById(id);
      if (tvvVenue == null) {
        break missingId;
      }

      id = R.id.view_more_detail_divider;
      View viewMoreDetailDivider = rootView.findViewById(id);
      if (viewMoreDetailDivider == null) {
        break missingId;
      }

      id = R.id.view_order_id_divider;
      View viewOrderIdDivider = rootView.findViewById(id);
      if (viewOrderIdDivider == null) {
        break missingId;
      }

      id = R.id.view_payment_divider;
      View viewPaymentDivider = rootView.findViewById(id);
      if (viewPaymentDivider == null) {
        break missingId;
      }

      // Last check; once it passes, every lookup in the block has returned a non-null view.
      id = R.id.view_preorder_divider;
      View viewPreorderDivider = rootView.findViewById(id);
      if (viewPreorderDivider == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout comes after all lookups, so a root of another
      // type fails with ClassCastException only when every id was present.
      return new FragmentOrderDetailBinding((ConstraintLayout) rootView, btnCall,
          btnChangeOrderStatus, btnDetailCost, btnMoreDetail, clPhoneContainer, dtvDeliveryTime,
          dtvOrderBeReady, dtvTimeAccepted, groupPreorder, binding_inclErrorMessage,
          binding_inclProgressBar, ivDeliveryAddress, ivDriverPhoto, ivVenueAddress, llContainer,
          llCourier, llDeliveryTime, llOrderAcceptedContainer, llOrderAddressContainer,
          llOrderBeReady, ocvCostCommission, ocvCostContainer, ocvCostDelivery, ocvCostDiscount,
          ocvCostFood, ocvCostOverweight, ocvCostPromocodeDiscount, ocvCostSurchargeAdditional,
          ocvCostSurchargeZone, ocvTotalCost, rlPaymentTypeNonCash, tvCourierLabel, tvDriverName,
          tvPaymentMethodLabel, tvPreorderLabel, tvTitle, tvvAddress, tvvAddressAdditionInfoFrom,
          tvvAddressDetail, tvvApartment, tvvApartmentFrom, tvvChange, tvvComments, tvvFloor,
          tvvFloorFrom, tvvOrderId, tvvPromocodeInfo, tvvUserPhone, tvvVenue, viewMoreDetailDivider,
          viewOrderIdDivider, viewPaymentDivider, viewPreorderDivider);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, of the form package:id/entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a layout mismatch shows at binding time with
    // the offending id, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
