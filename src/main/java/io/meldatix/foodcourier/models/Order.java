/*
 * Holds one delivery order, filled from JSON by Gson through the @SerializedName keys or built
 * directly by one of the constructors, and exposes it through getters. Some getters reshape raw
 * data on the way out: the payment code becomes an enum, the menu text is split, the phone number
 * gets a prefix and the accepted date is formatted. The order moves between Android components as
 * a Parcelable, and writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with the same types. The status moves forward through a fixed sequence, and two
 * orders count as equal exactly when their ids match.
 */
package io.meldatix.foodcourier.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order implements Parcelable {
	/**
	 * Raw numeric payment code; getPaymentType maps codes 2, 3 and 4 to specific enum values and
	 * treats every other value as cash.
	 */
	@SerializedName("payment_method")
	private int paymentType;
	@SerializedName("address")
	private String address;
	@SerializedName("cafe")
	private String venue;
	@SerializedName("cafe_address")
	private String venueAddress;
	@SerializedName("pickup_address")
	private String pickupAddress;
	@SerializedName("pickup_apartment")
	private String pickupApartment;
	@SerializedName("pickup_door_code")
	private String pickupFloorAndDoorCode;
	@SerializedName("pickup_address_additional_info")
	private String pickupAddressAdditionalInfo;
	@SerializedName("is_view_warning_message")
	private boolean isViewedChangeStatusWarningMessage;
	@SerializedName("warning_message")
	private String changeStatusWarningMessage;
	@SerializedName("food_order_description")
	private String menu;
	@SerializedName("cash_change")
	private double change;
	@SerializedName("id")
	private int id;
	@SerializedName("phone_number")
	private String phone;
	@SerializedName("date")
	private Date acceptedDate;
	@SerializedName("delivery_time_to_client")
	private Date deliveryDate;
	@SerializedName("minutes_left_for_delivery_time_to_client")
	private int deliveryMinutesLeft;
	@SerializedName("order_ready_time")
	private Date readyDate;
	@SerializedName("minutes_left_for_order_ready")
	private int readyMinutesLeft;
	/**
	 * NEW stays in place only when the id-only constructor is used, because the full and Parcel
	 * constructors always overwrite it.
	 */
	@SerializedName("status")
	private Status status = Status.NEW;
	@SerializedName("food_order_cost")
	private double costFood;
	@SerializedName("delivery_cost")
	private double costDelivery;
	@SerializedName("container_total_price")
	private double costContainer;
	@SerializedName("total_order_cost")
	private double costTotal;
	@SerializedName("additional_payment")
	private double paymentAdditional;
	@SerializedName("surcharge_payment")
	private double paymentSurcharge;
	@SerializedName("discount_sum")
	private double paymentDiscount;
	@SerializedName("cafe_commission")
	private double paymentComission;
	@SerializedName("delivery_pay_courier_info")
	private String deliveryPayInfo;
	@SerializedName("merchant_id")
	private String merchantId;
	@SerializedName("extra_info")
	private String comment;
	@SerializedName("confidential")
	public boolean isConfidential;
	@SerializedName("discount_promo_sum")
	private double discountPromoSum;
	@SerializedName("promocode_info")
	private String promocodeInfo;
	@SerializedName("discount_delivery_cost")
	private double discountDeliveryCost;
	@SerializedName("discount_order_cost")
	private double discountOrderCost;
	@SerializedName("place_order_cost")
	private double placeOrderCost;
	@SerializedName("additional_overweight_sum")
	private double overweightSum = 0;
	@SerializedName("overweight")
	private double overweight = 0;
	@SerializedName("apartment")
	private String apartment;
	@SerializedName("address_additional_info")
	private String addressAdditionalInfo;
	@SerializedName("door_code")
	private String doorCode;
	@SerializedName("is_late")
	private boolean isLate;
	@SerializedName("time_has_passed")
	private int timeHasPassed;
	@SerializedName("is_view_changed_fields")
	private boolean isChangedFieldsViewed;
	/**
	 * Both lists start non-null because the Parcel constructor fills these existing instances with
	 * readStringList and readTypedList, which add to a given list rather than create one.
	 */
	@SerializedName("json_menu")
	private List<Menu> menus = new ArrayList<>();
	@SerializedName("changed_fields")
	private List<String> changedFields = new ArrayList<>();
	private boolean isPreOrder;

	/**
	 * Sets only the id. Because equals and hashCode look only at id, an instance built here
	 * compares equal to a fully populated order with the same id.
	 */
	public Order(int id) {
		this.id = id;
	}

	/**
	 * Copies each argument into the field of the same meaning. Fields with no parameter keep their
	 * defaults: paymentDiscount, paymentComission and isLate stay 0 or false, and both lists stay
	 * empty.
	 */
	public Order(int paymentType, String address, String venue, String venueAddress, String menu, double change, int id,
				 String phone, Date acceptedDate, Status status, double costFood, double costDelivery, String merchantId,
				 double costContainer, double costTotal, double paymentAdditional, double paymentSurcharge,
				 String comment, boolean isConfidential, double discountPromoSum, String promocodeInfo,
				 double discountOrderCost, double discountDeliveryCost, double placeOrderCost, double overweightSum,
				 double overweight, String apartment, String addressAdditionalInfo, String doorCode, int timeHasPassed,
				 boolean isChangedFieldsViewed, boolean isPreOrder, Date deliveryDate, Date readyDate,
				 int deliveryMinutesLeft, int readyMinutesLeft, String pickupAddress, String pickupApartment,
				 String pickupFloorAndDoorCode, String pickupAddressAdditionalInfo,
				 boolean isViewedChangeStatusWarningMessage, String changeStatusWarningMessage,
				 String deliveryPayInfo) {
		this.paymentType = paymentType;
		this.address = address;
		this.venue = venue;
		this.venueAddress = venueAddress;
		this.menu = menu;
		this.change = change;
		this.id = id;
		this.phone = phone;
		this.acceptedDate = acceptedDate;
		this.status = status;
		this.costFood = costFood;
		this.costDelivery = costDelivery;
		this.merchantId = merchantId;
		this.costContainer = costContainer;
		this.costTotal = costTotal;
		this.paymentAdditional = paymentAdditional;
		this.paymentSurcharge = paymentSurcharge;
		this.comment = comment;
		this.isConfidential = isConfidential;
		this.discountPromoSum = discountPromoSum;
		this.promocodeInfo = promocodeInfo;
		this.discountDeliveryCost = discountDeliveryCost;
		this.discountOrderCost = discountOrderCost;
		this.placeOrderCost = placeOrderCost;
		this.overweightSum = overweightSum;
		this.overweight = overweight;
		this.apartment = apartment;
		this.addressAdditionalInfo = addressAdditionalInfo;
		this.doorCode = doorCode;
		this.timeHasPassed = timeHasPassed;
		this.isChangedFieldsViewed = isChangedFieldsViewed;
		this.isPreOrder = isPreOrder;
		this.deliveryDate = deliveryDate;
		this.readyDate = readyDate;
		this.deliveryMinutesLeft = deliveryMinutesLeft;
		this.readyMinutesLeft = readyMinutesLeft;
		this.pickupAddress = pickupAddress;
		this.pickupApartment = pickupApartment;
		this.pickupFloorAndDoorCode = pickupFloorAndDoorCode;
		this.pickupAddressAdditionalInfo = pickupAddressAdditionalInfo;
		this.isViewedChangeStatusWarningMessage = isViewedChangeStatusWarningMessage;
		this.changeStatusWarningMessage = changeStatusWarningMessage;
		this.deliveryPayInfo = deliveryPayInfo;
	}


    /**
     * Reads values strictly in the sequence writeToParcel wrote them. Reading one field out of
     * order shifts every later read; for example, swapping venue and address would put each string
     * into the other field and leave the rest in place.
     */
    protected Order(Parcel in) {
        paymentType = in.readInt();
        address = in.readString();
        venue = in.readString();
        venueAddress = in.readString();
        menu = in.readString();
        change = in.readDouble();
        id = in.readInt();
        phone = in.readString();
        long tmpAcceptedDate = in.readLong();
        // A stored -1 is the marker writeToParcel uses for a null date, so it becomes null again
        // here.
        acceptedDate = tmpAcceptedDate == -1 ? null : new Date(tmpAcceptedDate);
		int tmpStatus = in.readInt();
        // The int is an index into Status.values(), so it depends on the declaration order of the
        // enum constants; -1 restores a null status.
        status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        costFood = in.readDouble();
        costDelivery = in.readDouble();
        merchantId = in.readString();
        costContainer = in.readDouble();
        costTotal = in.readDouble();
        paymentAdditional = in.readDouble();
        paymentSurcharge = in.readDouble();
		paymentDiscount = in.readDouble();
		paymentComission = in.readDouble();
        comment = in.readString();
        // Any non-zero byte counts as true here, while the later flags compare against 0x01; both
        // agree for the 0 or 1 bytes that writeToParcel emits.
        isConfidential = in.readByte() != 0x00;
        discountPromoSum = in.readDouble();
        promocodeInfo = in.readString();
        discountOrderCost = in.readDouble();
        discountDeliveryCost = in.readDouble();
        placeOrderCost = in.readDouble();
        overweightSum = in.readDouble();
        overweight = in.readDouble();
        apartment = in.readString();
        addressAdditionalInfo = in.readString();
        doorCode = in.readString();
        // Appends to the empty lists created by the field initializers, so each list holds exactly
        // what was written.
        in.readStringList(changedFields);
        in.readTypedList(menus, Menu.CREATOR);
        timeHasPassed = in.readInt();
        isChangedFieldsViewed = in.readByte() == 0x01;
        isPreOrder = in.readByte() == 0x01;
        long tmpDeliveryDate = in.readLong();
		deliveryDate = tmpDeliveryDate == -1 ? null : new Date(tmpDeliveryDate);
		long tmpReadyDate = in.readLong();
		readyDate = tmpReadyDate == -1 ? null : new Date(tmpReadyDate);
		deliveryMinutesLeft = in.readInt();
		readyMinutesLeft = in.readInt();
		pickupAddress = in.readString();
		pickupApartment = in.readString();
		pickupFloorAndDoorCode = in.readString();
		pickupAddressAdditionalInfo = in.readString();
		isViewedChangeStatusWarningMessage = in.readByte() == 1;
		changeStatusWarningMessage = in.readString();
		deliveryPayInfo = in.readString();
    }

	public List<String> getChangedFields() {
		return changedFields;
	}

	public String getAddress() {
		return address;
	}

	public String getComment() {
		// A missing comment comes back as an empty string, so callers can use the result without a
		// null check.
		return comment == null ? "" : comment;
	}

	public String getVenue() {
		return venue;
	}

	public String getVenueAddress() {
		return venueAddress;
	}

	public String getPickupAddress() {
		return pickupAddress;
	}

	public String getPickupApartment() {
		return pickupApartment;
	}

	public String getPickupFloorAndDoorCode() {
		return pickupFloorAndDoorCode;
	}

	public String getPickupAddressAdditionalInfo() {
		return pickupAddressAdditionalInfo;
	}

	public int getId() {
		return id;
	}

	public double getChange() {
		return change;
	}

	public double getOverweightSum() {
		return overweightSum;
	}

	public double getOverweight() {
		return overweight;
	}

	/**
	 * Formats with a two-digit day and month and a four-digit year separated by dots, using the
	 * default locale and time zone; a new formatter is created per call.
	 */
	public String getAcceptedDate() {
		return new SimpleDateFormat("dd.MM.yyyy").format(acceptedDate);
	}

	/**
	 * Same source date as getAcceptedDate, rendered as 24-hour hours and minutes.
	 */
	public String getAcceptedTime() {
		return new SimpleDateFormat("HH:mm").format(acceptedDate);
	}

	public Date getOrderWillBeReadyDate() {
		return readyDate;
	}

	public int getReadyMinutesLeft() {
		return readyMinutesLeft;
	}

	public String getDeliveryPayInfo() {
		return deliveryPayInfo;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public int getDeliveryMinutesLeft() {
		return deliveryMinutesLeft;
	}

	/**
	 * The stored number has no leading plus, so one is prepended here; a stored "123" is returned
	 * as "+123".
	 */
	public String getPhone() {
		return "+" + phone;
	}

	/**
	 * Codes 1 to 4 are server values and do not match the enum's declaration order; for example, 3
	 * gives NON_CASH, the second constant. Code 1 shares the default branch, so unknown codes such
	 * as 0 or 9 also give CASH.
	 */
	public PaymentType getPaymentType() {
		switch (paymentType) {
			case 1:
			default:
				return PaymentType.CASH;
			case 2:
				return PaymentType.CREDIT_CARD;
			case 3:
				return PaymentType.NON_CASH;
            case 4:
                return PaymentType.MOBILE_BANK;
		}
	}

	/**
	 * Splits the flat description on semicolons, so "Soup;Bread" yields two entries. String.split
	 * drops trailing empty entries, so "Soup;" yields one.
	 */
	public String[] getMenu() {
		return menu.split(";");
	}

	public List<Menu> getMenus() {
		return menus;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * If getNextStatus throws for COMPLETED, the assignment never runs and the status stays as it
	 * was.
	 */
	public void incrementStatus() throws InvalidParameterException {
		status = getNextStatus();
	}

	/**
	 * Steps forward one place in the fixed sequence NEW, STARTED, IN_CAFE, FOOD_TAKEN, COMPLETED.
	 * COMPLETED has no successor and throws. The final throw is reached only for a status that
	 * none of the cases lists.
	 */
	public Status getNextStatus() throws InvalidParameterException {
		switch (status) {
			case NEW:
				return Status.STARTED;
			case STARTED:
				return Status.IN_CAFE;
			case IN_CAFE:
				return Status.FOOD_TAKEN;
			case FOOD_TAKEN:
				return Status.COMPLETED;
			case COMPLETED:
				throw new InvalidParameterException("There is no next status");
		}
		throw new InvalidParameterException("Can not give you next from unknown status.");
	}

	public String getMerchantId() {
		return merchantId;
	}

	public double getCostFood() {
		return costFood;
	}

	public double getCostDelivery() {
		return costDelivery;
	}

	/**
	 * Returns the container price parsed from "container_total_price".
	 */
	public double getCostTableware() {
		return costContainer;
	}

	public double getCostTotal() {
		return costTotal;
	}

	public double getCostAdditional() {
		return paymentAdditional;
	}

	public double getPaymentDiscount() {
		return paymentDiscount;
	}

	public double getPaymentComission() {
		return paymentComission;
	}

	public double getCostSurcharge() {
		return paymentSurcharge;
	}

	public double getDiscountPromoSum() {
		return discountPromoSum;
	}

	public String getPromocodeInfo() {
		return promocodeInfo;
	}

	public double getDiscountOrderCost() {
		return discountOrderCost;
	}

	public double getDiscountDeliveryCost() {
		return discountDeliveryCost;
	}

	public double getPlaceOrderCost() {
		return placeOrderCost;
	}

	public String getApartment() {
		return apartment;
	}

	public String getDoorCode() {
		return doorCode;
	}

	public String getAddressAdditionalInfo() {
		return addressAdditionalInfo;
	}

	public boolean getIsLate() {
		return isLate;
	}

	public boolean getIsViewedChangeStatusWarningMessage() {
		return isViewedChangeStatusWarningMessage;
	}

	public String getChangeStatusWarningMessage() {
		return changeStatusWarningMessage;
	}

	public int getTimeHasPassed() {
		return timeHasPassed;
	}

	public boolean getIsChangedFieldsViewed() {
		return isChangedFieldsViewed;
	}

	@Override
    public int describeContents() {
        // Zero because the parcel carries only primitives, strings and Parcelable lists, with no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the exact sequence the Parcel constructor reads; a field added here must be
        // read at the same position there.
        dest.writeInt(paymentType);
        dest.writeString(address);
        dest.writeString(venue);
        dest.writeString(venueAddress);
        dest.writeString(menu);
        dest.writeDouble(change);
        dest.writeInt(id);
        dest.writeString(phone);
        // Null dates are written as -1 because a long cannot hold null; the reader turns -1 back
        // into null.
        dest.writeLong(acceptedDate != null ? acceptedDate.getTime() : -1);
        // Stores the ordinal rather than the name, and -1 for a null status.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeDouble(costFood);
        dest.writeDouble(costDelivery);
        dest.writeString(merchantId);
        dest.writeDouble(costContainer);
        dest.writeDouble(costTotal);
        dest.writeDouble(paymentAdditional);
        dest.writeDouble(paymentSurcharge);
		dest.writeDouble(paymentDiscount);
		dest.writeDouble(paymentComission);
		dest.writeString(comment);
        dest.writeByte((byte) (isConfidential ? 0x01 : 0x00));
        dest.writeDouble(discountPromoSum);
        dest.writeString(promocodeInfo);
        dest.writeDouble(discountOrderCost);
        dest.writeDouble(discountDeliveryCost);
        dest.writeDouble(placeOrderCost);
		dest.writeDouble(overweightSum);
        dest.writeDouble(overweight);
        dest.writeString(apartment);
        dest.writeString(addressAdditionalInfo);
        dest.writeString(doorCode);
        // The string list goes before the typed Menu list, matching the read order.
        dest.writeStringList(changedFields);
        dest.writeTypedList(menus);
        dest.writeInt(timeHasPassed);
        dest.writeByte((byte) (isChangedFieldsViewed ? 0x01 : 0x00));
        dest.writeByte((byte) (isPreOrder ? 0x01 : 0x00));
		dest.writeLong(deliveryDate != null ? deliveryDate.getTime() : -1);
		dest.writeLong(readyDate != null ? readyDate.getTime() : -1);
		dest.writeInt(deliveryMinutesLeft);
		dest.writeInt(readyMinutesLeft);
		dest.writeString(pickupAddress);
		dest.writeString(pickupApartment);
		dest.writeString(pickupFloorAndDoorCode);
		dest.writeString(pickupAddressAdditionalInfo);
		dest.writeByte((byte) (isViewedChangeStatusWarningMessage ? 0x01 : 0x00));
		dest.writeString(changeStatusWarningMessage);
		dest.writeString(deliveryPayInfo);
    }

    /**
     * Android finds this static field by name to rebuild Orders from a Parcel; newArray supports
     * typed arrays of orders.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
	public boolean equals(Object o) {
		// Identity is the id alone, so two instances with different contents but the same id are
		// equal.
		return ((Order)o).id == this.id; 
	}

	@Override
	public int hashCode() {
		// Returns the id, which keeps the hash consistent with equals: equal ids give equal
		// hashes.
		return id;
	}

	@Override
	public String toString() {
		// Lists every field by name, including both lists, which print through their own toString.
		return "Order{" +
				"paymentType=" + paymentType +
				", address='" + address + '\'' +
				", venue='" + venue + '\'' +
				", venueAddress='" + venueAddress + '\'' +
				", pickupAddress='" + pickupAddress + '\'' +
				", pickupApartment='" + pickupApartment + '\'' +
				", pickupFloorAndDoorCode='" + pickupFloorAndDoorCode + '\'' +
				", pickupAddressAdditionalInfo='" + pickupAddressAdditionalInfo + '\'' +
				", isViewedChangeStatusWarningMessage='" + isViewedChangeStatusWarningMessage + '\'' +
				", changeStatusWarningMessage='" + changeStatusWarningMessage + '\'' +
				", menu='" + menu + '\'' +
				", change=" + change +
				", id=" + id +
				", phone='" + phone + '\'' +
				", acceptedDate=" + acceptedDate +
				", deliveryDate=" + deliveryDate +
				", deliveryMinutesLeft=" + deliveryMinutesLeft +
				", readyDate=" + readyDate +
				", readyMinutesLeft=" + readyMinutesLeft +
				", status=" + status +
				", costFood=" + costFood +
				", costDelivery=" + costDelivery +
				", costContainer=" + costContainer +
				", costTotal=" + costTotal +
				", paymentAdditional=" + paymentAdditional +
				", paymentSurcharge=" + paymentSurcharge +
				", paymentDiscount=" + paymentDiscount +
				", paymentComission=" + paymentComission +
				", merchantId='" + merchantId + '\'' +
				", comment='" + comment + '\'' +
				", isConfidential=" + isConfidential +
				", discountPromoSum=" + discountPromoSum +
				", discountDeliveryCost=" + discountDeliveryCost +
				", discountOrderCost=" + discountOrderCost +
				", placeOrderCost=" + placeOrderCost +
				", overweightSum=" + overweightSum +
				", overweight=" + overweight +
				", apartment='" + apartment + '\'' +
				", doorCode='" + doorCode + '\'' +
				", addressAdditionalInfo='" + addressAdditionalInfo + '\'' +
				", isLate=" + isLate +
				", timeHasPassed=" + timeHasPassed +
				", isChangedFieldsViewed=" + isChangedFieldsViewed +
				", menus=" + menus +
				", changedFields=" + changedFields +
				", isPreOrder=" + isPreOrder +
				'}';
	}

	/**
	 * Names of order details that can be reported as changed; changedFields holds plain strings,
	 * and nothing in this class converts between those strings and these constants.
	 */
	public enum ChangedFields {ADDRESS, VENUE, VENUE_ADDRESS, MENU, CHANGE, PHONE, DATE, COST_FOOD, COST_DELIVERY, COST_CONTAINER,
		COST_TOTAL, PAYMENT_SURCHARGE, PAYMENT_DISCOUNT, PAYMENT_COMMISSION, COMMENT, DISCOUNT_PROMO_SUM, PROMOCODE_INFO,
		OVERWEIGHT, DOOR_CODE, APARTMENT, ADDRESS_ADDITIONAL_INFO, BRANCH, PAYMENT_METHOD, READY_DATE, DELIVERY_DATE,
		PICKUP_ADDRESS, PICKUP_APARTMENT, PICKUP_FLOOR, PICKUP_ADDRESS_DETAIL}

	/**
	 * Declaration order matters twice: getNextStatus follows it, and parcels store the ordinal.
	 */
	public enum Status {NEW, STARTED, IN_CAFE, FOOD_TAKEN, COMPLETED}
	/**
	 * The declaration order does not follow the numeric codes that getPaymentType maps.
	 */
	public enum PaymentType {CASH, NON_CASH, CREDIT_CARD, MOBILE_BANK}
}
