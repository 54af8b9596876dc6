/*
 * Shows one delivery order to a courier and forwards the courier's taps to an
 * OrderDetailsContract.Presenter, which sends data back through the View callbacks implemented
 * here. setPresenter must run before onResume, because onResume and onPause dereference the
 * presenter with !!. The presenter is subscribed, and a local broadcast receiver for order events
 * is registered, only while the fragment is resumed. showOrderUI stores the order in a field that
 * the click listeners and the payment, date and changed-field helpers read later, then draws
 * either the new-order layout or the detail layout. Order events and status warnings open child
 * dialogs whose callbacks clear highlights, ask the presenter to reload, or close the screen.
 */
package io.meldatix.foodcourier.ui.orderdetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import io.meldatix.foodcourier.Constants
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentOrderDetailBinding
import io.meldatix.foodcourier.models.Order
import io.meldatix.foodcourier.models.Order.ChangedFields
import io.meldatix.foodcourier.models.OrderStatusChanged
import io.meldatix.foodcourier.models.Reason
import io.meldatix.foodcourier.models.UserProfile
import io.meldatix.foodcourier.models.getTypesOfChangedFields
import io.meldatix.foodcourier.ui.alerts.NewOrderDialogFragment
import io.meldatix.foodcourier.ui.alerts.RejectedOrderDialogFragment
import io.meldatix.foodcourier.ui.alerts.change_status.ChangeStatusDialogFragment
import io.meldatix.foodcourier.ui.alerts.late_reason.LateReasonDialogFragment
import io.meldatix.foodcourier.ui.alerts.update_order.UpdateOrderDialogFragment
import io.meldatix.foodcourier.ui.orderdetails.order_statuses.OrderStatusAttentionDialogFragment
import io.meldatix.foodcourier.ui.orderdetails.order_statuses.OrderStatusChangedDialogFragment
import io.meldatix.foodcourier.ui.profile.ProfileActivity
import io.meldatix.foodcourier.ui.util.OrderCostView
import io.meldatix.foodcourier.ui.util.TextValueView
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.datetime.TimeConvert
import io.meldatix.foodcourier.util.datetime.getDateTime
import io.meldatix.foodcourier.util.extensions.gone
import io.meldatix.foodcourier.util.extensions.visible

/**
 * Implements the contract's View, and every UI method writes into binding from BaseFragment.
 */
class OrderDetailFragment : BaseFragment<FragmentOrderDetailBinding>(), OrderDetailsContract.View {

    /**
     * Stays null until setPresenter runs. Most calls use ?. and do nothing without a presenter,
     * but onResume, onPause and showOrderStatusAttentionAlert use !! and throw.
     */
    private var presenter: OrderDetailsContract.Presenter? = null
    /**
     * Holds the last order passed to showOrderUI. It is null before the first load, so map clicks,
     * payment rows and date rows do nothing until then.
     */
    private var order: Order? = null
    /**
     * Kept so showChangeStatusWarningMessage can tell whether its dialog is still on screen and
     * avoid opening a second one.
     */
    private var changeStatusDialogFragment: DialogFragment? = null
    /**
     * Set by setActionButtonState even when no activity is attached, and later sent by name to the
     * menu screen.
     */
    private var actionButtonState: OrderDetailsContract.ActionButtonState? = null
    /**
     * Created on first use, when a time-left or time-passed text is first built.
     */
    private val timeConvert: TimeConvert by lazy { TimeConvert.Base() }

    companion object {
        @JvmStatic
        fun newInstance() = OrderDetailFragment()
    }

    /**
     * Only wires the click listeners and loads no data itself.
     */
    override fun init() {
        initListeners()
    }

    private fun initListeners() {
        binding.ivVenueAddress.setOnClickListener {
            // Ignored until an order has been shown.
            order?.let {
                val venueAddress = it.venueAddress
                // Fall back to the venue name (or pickup address) when no usable venue address is set
                if (venueAddress == "FILIAL_ADDRESS" || venueAddress.isNullOrEmpty() || venueAddress == "NULL" || venueAddress == "Адрес не указан") {
                    // The pickup address replaces the venue only when the venue equals the single
                    // marker string checked here.
                    val venue = if (it.venue == "Не определено") it.pickupAddress else it.venue
                    openMapByAddress(venue)
                } else {
                    openMapByAddress(venueAddress)
                }
            }
        }

        binding.ivDeliveryAddress.setOnClickListener {
            // Does nothing when the order or its address is null.
            order?.address?.let { openMapByAddress(it) }
        }

        binding.btnChangeOrderStatus.setOnClickListener {
            // Only asks the presenter to act. The button's label and tint come from
            // setActionButtonState.
            presenter?.checkForUpgradeStatus()
        }

        binding.btnCall.setOnClickListener { presenter?.makeCall() }
        binding.btnDetailCost.setOnClickListener { presenter?.showOrderMenu() }
        binding.llCourier.setOnClickListener { presenter?.presentProfile() }
        // btnDetailCost and btnMoreDetail call the same presenter method. The layout helpers below
        // decide which of the two is visible.
        binding.btnMoreDetail.setOnClickListener { presenter?.showOrderMenu() }
    }


    /**
     * Builds a geo URI with a 0,0 point and the address as the search query. Uri.encode
     * percent-escapes the address, so "Main St 5" becomes q=Main%20St%205.
     */
    private fun openMapByAddress(address: String) {
        val uri = Uri.parse("geo:0,0?q=${Uri.encode(address)}")
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(mapIntent)
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentOrderDetailBinding {
        return FragmentOrderDetailBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun setAcceptanceTimeVisible(visible: Boolean) {
        binding.llOrderAcceptedContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
    }

    /**
     * Only the renew item is consumed here (returns true), after asking the presenter to reload.
     * Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.renew -> {
                presenter?.reloadOrder()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Receiver registration and presenter subscription are paired with onPause, so order
     * broadcasts are handled only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter().apply {
            // Only this one action is listened to. The kind of event travels in the "type" extra
            // that the receiver reads.
            addAction("io.meldatix.foodcourier.ORDER")
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.registerReceiver(updatedOrderBroadcastReceiver, intentFilter)
        // Throws if setPresenter was never called.
        presenter!!.subscribe()
    }

    override fun onPause() {
        super.onPause()
        // Matches each onResume registration one to one, so the receiver and the subscription end
        // together.
        presenter!!.unsubscribe()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(updatedOrderBroadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter for good. subscribe and unsubscribe may run many times before
        // this point.
        presenter?.destroy()
    }

    override fun setDriversPhotoLoadingIndicator(visible: Boolean) {}

    override fun setClientPhoneVisible(visible: Boolean) {
        binding.clPhoneContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showOrderStatusAttentionAlert(message: Int) {
        // checkLastStatus is passed as a bound reference, which needs a presenter at the moment
        // this alert is requested.
        OrderStatusAttentionDialogFragment(message, presenter!!::checkLastStatus).show(
            childFragmentManager, OrderStatusAttentionDialogFragment::class.java.canonicalName
        )
    }

    override fun showOrderStatusChangedAlert(status: Order.Status) {
        // Skipped entirely when OrderStatusChanged.isOrderNeverShow returns true for this context.
        if (!OrderStatusChanged.isOrderNeverShow(requireContext())) {
            // Falls back to CASH when no order has been shown yet.
            val type = order?.paymentType ?: Order.PaymentType.CASH
            OrderStatusChangedDialogFragment(status, type).show(childFragmentManager, OrderStatusChangedDialogFragment::class.java.canonicalName)
        }
    }

    override fun setPresenter(presenter: OrderDetailsContract.Presenter?) {
        this.presenter = presenter
    }

    override fun showOrderUI(order: Order) {
        // Stored before any helper runs, because showOrderDate, showOrderPayments and
        // showChangedFields read this field rather than the parameter.
        this.order = order
        showGeneralAvailableOrderUi(order)
        // A NEW order gets the shorter offer layout with the courier row hidden. Any other status
        // gets the full detail layout, with its changed fields highlighted.
        if (order.status == Order.Status.NEW) {
            if (order.isConfidential) {
                showNewConfidentialOrder(order)
            } else {
                showNewOrderFromShop(order)
            }
            binding.tvTitle.text = getString(R.string.new_order)
            // Uses the same venue fallback as the map listener: the marker venue value is swapped
            // for the pickup address.
            binding.tvvVenue.setValue(if (order.venue == "Не определено") order.pickupAddress else order.venue)
            binding.llCourier.gone()
        } else {
            // Highlights are applied before showOrderDetail, which may then open the update alert
            // for the same fields.
            markChangedFieldsUi(order)
            showOrderDetail(order)
            binding.tvCourierLabel.visible()
            binding.llCourier.visible()
        }
        showOrderPayments()
        // Hides the empty/error view once an order is on screen.
        binding.inclErrorMessage.emptyView.gone()
    }

    /**
     * For cash orders the label shows the amount the client pays with, and the value shows that
     * amount minus costTotal, each truncated by toInt. For example, change 1000.0 with costTotal
     * 750.5 gives label 1000 and value 249. Other payment types show the non-cash block instead.
     */
    private fun showOrderPayments() {
        order?.let {
            if (it.paymentType == Order.PaymentType.CASH) {
                binding.rlPaymentTypeNonCash.gone()
                binding.tvvChange.visible()
                binding.tvvChange.setLabel(getString(R.string.order_change_from, it.change.toInt()))
                binding.tvvChange.setValue(getString(R.string.value_with_som, (it.change - it.costTotal).toInt()))
            } else {
                binding.tvvChange.gone()
                binding.rlPaymentTypeNonCash.visible()
            }
        }
        // The divider is shown in every case, even when no order is stored.
        binding.viewPaymentDivider.visible()
    }

    /**
     * Each pair from getTypesOfChangedFields is matched on its first element to the view showing
     * that field. VENUE, VENUE_ADDRESS, BRANCH and PICKUP_ADDRESS all color tvvVenue, and
     * DOOR_CODE colors tvvFloor. Unlisted types are ignored. Every view touched here is reset in
     * changeLabelColorsToDefault, so any new mapping needs a matching reset there.
     */
    private fun markChangedFieldsUi(order: Order) {
        val changedFields = order.changedFields
        // A null list leaves every label as it is.
        if (changedFields != null) {
            val pairs = changedFields.getTypesOfChangedFields()
            for (changedField in pairs) {
                when (changedField.first) {
                    ChangedFields.ADDRESS -> binding.tvvAddress.setLabelColor()
                    ChangedFields.VENUE, ChangedFields.VENUE_ADDRESS, ChangedFields.BRANCH, ChangedFields.PICKUP_ADDRESS -> binding.tvvVenue.setLabelColor()
                    ChangedFields.PICKUP_APARTMENT -> binding.tvvApartmentFrom.setLabelColor()
                    ChangedFields.PICKUP_FLOOR -> binding.tvvFloorFrom.setLabelColor()
                    ChangedFields.PICKUP_ADDRESS_DETAIL -> binding.tvvAddressAdditionInfoFrom.setLabelColor()
                    ChangedFields.PHONE -> binding.tvvUserPhone.setLabelColor()
                    ChangedFields.DATE -> binding.dtvTimeAccepted.setLabelColor()
                    ChangedFields.DELIVERY_DATE -> binding.dtvDeliveryTime.setLabelColor()
                    ChangedFields.READY_DATE -> binding.dtvOrderBeReady.setLabelColor()
                    ChangedFields.COST_FOOD -> binding.ocvCostFood.setLabelColor()
                    ChangedFields.COST_DELIVERY -> binding.ocvCostDelivery.setLabelColor()
                    ChangedFields.PAYMENT_SURCHARGE -> binding.ocvCostSurchargeZone.setLabelColor()
                    ChangedFields.COST_CONTAINER -> binding.ocvCostContainer.setLabelColor()
                    ChangedFields.PAYMENT_DISCOUNT -> binding.ocvCostDiscount.setLabelColor()
                    ChangedFields.DISCOUNT_PROMO_SUM -> binding.ocvCostPromocodeDiscount.setLabelColor()
                    ChangedFields.PROMOCODE_INFO -> binding.tvvPromocodeInfo.setLabelColor()
                    ChangedFields.PAYMENT_COMMISSION -> binding.ocvCostCommission.setLabelColor()
                    ChangedFields.COST_TOTAL -> binding.ocvTotalCost.setLabelColor()
                    ChangedFields.COMMENT -> binding.tvvComments.setLabelColor()
                    ChangedFields.OVERWEIGHT -> binding.ocvCostOverweight.setLabelColor()
                    ChangedFields.APARTMENT -> binding.tvvApartment.setLabelColor()
                    ChangedFields.DOOR_CODE -> binding.tvvFloor.setLabelColor()
                    ChangedFields.ADDRESS_ADDITIONAL_INFO -> binding.tvvAddressDetail.setLabelColor()
                    // This label is a plain text view, so it gets an explicit color resource
                    // instead of setLabelColor.
                    ChangedFields.PAYMENT_METHOD -> binding.tvPaymentMethodLabel.setTextColor(resources.getColor(R.color.radical_red))
                    else -> {}
                }
            }
        }
    }

    /**
     * Builds the detail layout for non-new orders. It picks the confidential or shop variant,
     * fills the venue text, the optional address rows and the acceptance time, and may then open
     * the update alert.
     */
    private fun showOrderDetail(order: Order) {
        if (order.isConfidential) {
            showConfidentialOrder(order)
        } else {
            showOrderFromShop(order)
        }
        // With a usable venueAddress, the venue name and address are joined on two lines. For
        // example, "Cafe" and "Main St 5" give "Cafe\nMain St 5". Otherwise the same fallback as
        // the map listener applies.
        val venueText = if (order.venueAddress == null || order.venueAddress == "FILIAL_ADDRESS" || order.venueAddress == "NULL" || order.venueAddress == "Адрес не указан") {
            if (order.venue == "Не определено") order.pickupAddress else order.venue
        } else {
            order.venue + "\n" + order.venueAddress
        }
        binding.tvvVenue.setValue(venueText)

        binding.tvTitle.text = getString(R.string.order_detail_title)
        binding.llOrderAddressContainer.visible()
        // A null merchantId leaves tvvOrderId and its divider in whatever visibility they had.
        // showDefaultLayout hides tvvOrderId before a reload.
        order.merchantId?.let {
            setValueIfNotEmpty(binding.tvvOrderId, it)
            binding.viewOrderIdDivider.visible()
        }

        // Each optional text is shown only when it is neither null nor empty. Otherwise its row is
        // hidden.
        setValueIfNotEmpty(binding.tvvApartmentFrom, order.pickupApartment)
        setValueIfNotEmpty(binding.tvvFloorFrom, order.pickupFloorAndDoorCode)
        setValueIfNotEmpty(binding.tvvAddressAdditionInfoFrom, order.pickupAddressAdditionalInfo)

        setValueIfNotEmpty(binding.tvvApartment, order.apartment)
        setValueIfNotEmpty(binding.tvvAddressDetail, order.addressAdditionalInfo)
        setValueIfNotEmpty(binding.tvvFloor, order.doorCode)
        setValueIfNotEmpty(binding.tvvUserPhone, order.phone)


        // btnMoreDetail belongs to the new-order layout and is hidden here. btnDetailCost was made
        // visible by showOrderFromShop for non-confidential orders.
        binding.btnMoreDetail.gone()
        binding.llOrderAcceptedContainer.visible()
        binding.dtvTimeAccepted.setDate(order.acceptedDate)
        binding.dtvTimeAccepted.setTime(order.acceptedTime)
        // timeConvert turns timeHasPassed into readable text before it goes into the format
        // string.
        binding.dtvTimeAccepted.setTimeValue(getString(R.string.time_has_passed_with_value, timeConvert.getTimeText(order.timeHasPassed)))

        // Runs after the layout is filled and may open the update dialog.
        showChangedFields()
    }

    /**
     * Reads the stored order, so showOrderUI must set the field first. Each of the two dates shows
     * its row with date, time and time left when present, and hides the row when null.
     */
    private fun showOrderDate() {
        order?.let {
            it.deliveryDate?.let { date ->
                binding.groupPreorder.visible()
                binding.llDeliveryTime.visible()
                // getDateTime yields a pair: the first part goes to setDate and the second to
                // setTime.
                val dateTime = date.getDateTime()
                binding.dtvDeliveryTime.setDate(dateTime.first)
                binding.dtvDeliveryTime.setTime(dateTime.second)
                // This row and the ready row both use the time_to_ready_with_value format.
                binding.dtvDeliveryTime.setTimeValue(getString(R.string.time_to_ready_with_value, timeConvert.getTimeText(it.deliveryMinutesLeft)))
            } ?: run {
                binding.groupPreorder.gone()
                binding.llDeliveryTime.gone()
            }

            it.orderWillBeReadyDate?.let { readyDate ->
                binding.llOrderBeReady.visible()
                val dateTime = readyDate.getDateTime()
                binding.dtvOrderBeReady.setDate(dateTime.first)
                binding.dtvOrderBeReady.setTime(dateTime.second)
                binding.dtvOrderBeReady.setTimeValue(getString(R.string.time_to_ready_with_value, timeConvert.getTimeText(it.readyMinutesLeft)))
            } ?: run {
                binding.llOrderBeReady.gone()
            }
        }
    }

    /**
     * Opens the update alert only when the order is not marked viewed, the raw list is non-empty,
     * and at least one entry maps to a known type. Otherwise nothing is shown.
     */
    private fun showChangedFields() {
        order?.let { order ->
            order.changedFields?.let {
                if (!order.isChangedFieldsViewed && it.isNotEmpty()) {
                    val typesOfChangedFields = it.getTypesOfChangedFields()
                    if (typesOfChangedFields.isNotEmpty()) {
                        showUpdatedOrderAlert(typesOfChangedFields, order.id)
                    }
                }
            }
        }
    }

    /**
     * Null and empty strings both hide the view. A blank string such as a single space is still
     * shown.
     */
    private fun setValueIfNotEmpty(view: TextValueView, value: String?) {
        if (!value.isNullOrEmpty()) {
            view.visible()
            view.setValue(value)
        } else {
            view.gone()
        }
    }

    /**
     * Compares the truncated integer, so any amount with magnitude below 1 (0.5 or -0.7) hides the
     * row. Shown values use Double.toString, so 150.0 appears as "150.0" inside the format string.
     */
    private fun setCostValueIfNotZero(view: OrderCostView, value: Double) {
        if (value.toInt() != 0) {
            view.visible()
            view.setValue(getString(R.string.value_with_som_string_param, value.toString()))
        } else {
            view.gone()
        }
    }

    /**
     * Fills the parts shared by new and accepted orders: the delivery address, the costs and the
     * dates.
     */
    private fun showGeneralAvailableOrderUi(order: Order) {
        binding.tvvAddress.setValue(order.address)
        showOrderCosts(order)
        showOrderDate()
    }

    private fun showOrderCosts(order: Order) {
        setCostValueIfNotZero(binding.ocvCostFood, order.costFood)
        setCostValueIfNotZero(binding.ocvCostContainer, order.costTableware)
        setCostValueIfNotZero(binding.ocvCostDelivery, order.costDelivery)
        setCostValueIfNotZero(binding.ocvCostSurchargeZone, order.costSurcharge)
        setCostValueIfNotZero(binding.ocvCostSurchargeAdditional, order.costAdditional)
        setCostValueIfNotZero(binding.ocvCostOverweight, order.overweightSum)
        // The overweight figure is divided by 1000 for the middle text, so 2500.0 shows 2.5. When
        // it is 0.0 the middle text is left untouched.
        if (order.overweight != 0.0) {
            binding.ocvCostOverweight.setMiddleText("(" + order.overweight / 1000 + " кг)")
        }
        setCostValueIfNotZero(binding.ocvCostDiscount, order.paymentDiscount)
        setCostValueIfNotZero(binding.ocvCostPromocodeDiscount, order.discountPromoSum)
        setCostValueIfNotZero(binding.ocvCostCommission, order.paymentComission)
        setCostValueIfNotZero(binding.ocvTotalCost, order.costTotal)
        // The promo text is set as the label of tvvPromocodeInfo, not as its value.
        if (order.promocodeInfo.isNullOrEmpty()) {
            binding.tvvPromocodeInfo.gone()
        } else {
            binding.tvvPromocodeInfo.visible()
            binding.tvvPromocodeInfo.setLabel(order.promocodeInfo)
        }
    }

    /**
     * Shop orders in the detail layout use the from/delivery labels and expose btnDetailCost. A
     * null or blank comment hides the comment row.
     */
    private fun showOrderFromShop(order: Order) {
        binding.tvvVenue.setLabel(getString(R.string.address_from))
        binding.tvvAddress.setLabel(getString(R.string.delivery_address))
        if (order.comment.isNullOrBlank()) {
            binding.tvvComments.gone()
        } else {
            binding.tvvComments.visible()
            binding.tvvComments.setValue(order.comment)
        }
        binding.btnDetailCost.visible()
    }

    /**
     * The new-order variant uses the venue/delivery labels and shows btnMoreDetail instead of
     * btnDetailCost.
     */
    private fun showNewOrderFromShop(order: Order) {
        binding.btnMoreDetail.visible()
        binding.tvvVenue.setLabel(getString(R.string.order_label_venue))
        binding.tvvAddress.setLabel(getString(R.string.order_label_delivery_address))
        if (order.comment.isNullOrBlank()) {
            binding.tvvComments.gone()
        } else {
            binding.tvvComments.visible()
            binding.tvvComments.setValue(order.comment)
        }
    }

    private fun showConfidentialOrder(order: Order) {
        showGeneralConfidentialOrder(order)
    }

    private fun showNewConfidentialOrder(order: Order) {
        showGeneralConfidentialOrder(order)
    }

    /**
     * Confidential orders hide both menu buttons and always show a masked comment, whatever the
     * order's comment holds.
     */
    private fun showGeneralConfidentialOrder(order: Order) {
        binding.btnDetailCost.gone()
        binding.btnMoreDetail.gone()
        binding.tvvComments.visible()
        binding.tvvComments.setValue("******")
    }

    /**
     * Packs the menu list and order figures into extras for MenuActivity. The container quantity
     * is the sum of containerQuantity over all menus, so menus with 2 and 1 give 3. Order extras
     * are added only when an order is stored, and the QR status only when a button state has been
     * set.
     */
    override fun showOrderMenuUI(menus: List<io.meldatix.foodcourier.models.Menu>) {
        val menuIntent = Intent(activity, MenuActivity::class.java).apply {
            putParcelableArrayListExtra("EXTRA_MENU_ITEMS", ArrayList(menus))
            order?.let {
                putExtra("EXTRA_MENU_COMPANY", it.venue)
                it.merchantId?.let { id ->
                    putExtra("EXTRA_MENU_QR_ID", id)
                }
                putExtra("EXTRA_MENU_TOTAL_COST", it.placeOrderCost)
                putExtra("EXTRA_CONTAINER_TOTAL_COST", it.costTableware)
                putExtra("EXTRA_CONTAINER_QUANTITY", menus.toList().sumOf { menu -> menu.containerQuantity })
                putExtra("EXTRA_DELIVERY_PAY_INFO", it.deliveryPayInfo)
            }
            actionButtonState?.let {
                // Sent as the enum constant's name string, for example "TAKE_FOOD".
                putExtra("EXTRA_MENU_QR_STATUS", it.name)
            }
        }
        startActivity(menuIntent)
    }

    /**
     * Hands a tel: URI to ACTION_VIEW, so the number is opened by whichever app handles tel: URIs.
     */
    override fun showCallUI(phone: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }

    override fun showDriver(profile: UserProfile) {
        // Each space becomes a line break, so a two-word name shows on two lines.
        binding.tvDriverName.text = profile.fullName.replace(" ", "\n")
        // Skips the photo load when the fragment has no context.
        if (context != null) {
            Picasso.with(context).load(profile.photo).placeholder(R.drawable.bg_empty_photo)
                .into(binding.ivDriverPhoto)
        }
    }

    override fun showDriversPhotoLoadingError() {}
    override fun showProfile(session: String?) {
        startActivity(Intent(activity, ProfileActivity::class.java))
    }

    override fun showErrorOrderStatusUpdate() {
        Snackbar.make(binding.root, R.string.order_change_state_error, Snackbar.LENGTH_SHORT).show()
    }

    override fun showError(response: String) {
        Snackbar.make(binding.root, response, Snackbar.LENGTH_SHORT).show()
    }

    override fun setLoadingIndicator(active: Boolean) {
        binding.inclProgressBar.progressView.visibility = if (active) View.VISIBLE else View.GONE
    }

    override fun closeUI() {
        activity?.finish()
    }

    /**
     * The state is stored before the activity check, so it is kept even when the button cannot be
     * restyled. Null or any unlisted state leaves the button's text and tint unchanged.
     */
    override fun setActionButtonState(state: OrderDetailsContract.ActionButtonState?) {
        val btnChangeOrderStatus = binding.btnChangeOrderStatus
        actionButtonState = state
        if (activity != null) {
            when (state) {
                OrderDetailsContract.ActionButtonState.COMPLETE -> {
                    btnChangeOrderStatus.text = getString(R.string.order_button_finish_order)
                    btnChangeOrderStatus.backgroundTintList =
                        ContextCompat.getColorStateList(
                            requireContext(), R.color.order_status_light_green_color
                        )
                }

                OrderDetailsContract.ActionButtonState.IN_CAFE -> {
                    btnChangeOrderStatus.text = getString(R.string.order_button_in_cafe)
                    btnChangeOrderStatus.backgroundTintList =
                        ContextCompat.getColorStateList(
                            requireContext(), R.color.order_status_persian_green_color
                        )
                }

                OrderDetailsContract.ActionButtonState.TAKE_FOOD -> {
                    btnChangeOrderStatus.text = getString(R.string.order_button_took_order)
                    btnChangeOrderStatus.backgroundTintList =
                        ContextCompat.getColorStateList(
                            requireContext(), R.color.status_order_radical_red_color
                        )
                }

                OrderDetailsContract.ActionButtonState.TAKE_ORDER -> {
                    btnChangeOrderStatus.text = getString(R.string.order_button_take_order)
                    btnChangeOrderStatus.backgroundTintList =
                        ContextCompat.getColorStateList(
                            requireContext(), R.color.order_status_tree_poppy_color
                        )
                }

                else -> {}
            }
        }
    }

    // Handles order events broadcast locally within the app
    private val updatedOrderBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignored when the fragment has no activity or the intent has no "type". Unknown types
            // match no branch and are dropped.
            if (activity != null && intent.getStringExtra("type") != null) {
                when (intent.getStringExtra("type")) {
                    "new_order" -> {
                        // A missing order_id becomes 0.
                        showNewOrderAlert(intent.getIntExtra("order_id", 0))
                    }
                    "cancel_order" -> {
                        showOrderRemovedDialog()
                    }
                    "update_order" -> {
                        // Defaults to the shown order's id, or to 0 when none is shown. Without a
                        // changed_fields list, no alert opens.
                        val orderId = intent.getIntExtra("order_id", order?.id ?: 0)
                        intent.getStringArrayListExtra("changed_fields")?.toList()?.let {
                            val typesOfChangedFields = it.getTypesOfChangedFields()
                            showUpdatedOrderAlert(typesOfChangedFields, orderId)
                        }
                    }

                    "warning_order" -> {
                        // A missing "warning_order" extra becomes the text "null" through
                        // toString(), and a missing status becomes UNDEFINED_ORDER_STATUS.
                        showChangeStatusWarningMessage(
                            intent.getIntExtra("order_id", 0),
                            intent.getStringExtra("warning_order").toString(),
                            intent.getIntExtra("order_status", Constants.UNDEFINED_ORDER_STATUS)
                        )
                    }
                }
            }
        }
    }

    /**
     * On dismiss, this clears the highlights, hides the optional rows and asks the presenter to
     * load this id again, so the next showOrderUI repaints from a clean state.
     */
    private fun showUpdatedOrderAlert(fields: List<Pair<ChangedFields, Int>>, id: Int) {
        fun onDismissUpdatedOrderAlert() {
            changeLabelColorsToDefault()
            showDefaultLayout()
            presenter?.setOrder(Order(id))
            presenter?.reloadOrder()
        }
        UpdateOrderDialogFragment(fields, id) { onDismissUpdatedOrderAlert() }.show(
            childFragmentManager, UpdateOrderDialogFragment::class.java.canonicalName
        )
    }

    /**
     * Closing the dialog finishes the hosting activity through closeUI.
     */
    private fun showOrderRemovedDialog() {
        fun onCloseRejectedOrderAlert() {
            closeUI()
        }
        RejectedOrderDialogFragment() { onCloseRejectedOrderAlert() }.show(
            childFragmentManager, RejectedOrderDialogFragment::class.java.canonicalName
        )
    }

    /**
     * Needs a shown order because of order!!. Confirming a reason asks the presenter to upgrade
     * the status.
     */
    override fun showLateReason(reasons: List<Reason>) {
        fun onConfirmReason() {
            presenter?.upgradeStatus()
        }
        LateReasonDialogFragment(reasons, order!!.id) { onConfirmReason() }.show(childFragmentManager, null)
    }

    override fun showChangeStatusWarningMessage(
        orderId: Int, warningMessage: String, currentStatus: Int
    ) {
        fun onStatusChanged() {
            presenter?.reloadOrder()
        }
        // A new dialog is created only when none exists or the previous one is no longer visible,
        // so repeated warnings do not stack.
        if (changeStatusDialogFragment == null || !changeStatusDialogFragment!!.isVisible) {
            changeStatusDialogFragment = ChangeStatusDialogFragment(
                orderId, warningMessage, currentStatus
            ) { onStatusChanged() }
            changeStatusDialogFragment!!.show(
                childFragmentManager, ChangeStatusDialogFragment::class.java.canonicalName
            )
        }
    }

    /**
     * Resets every view that markChangedFieldsUi can highlight to the given color, white_alpha_50
     * by default.
     */
    private fun changeLabelColorsToDefault(colorDefault: Int = R.color.white_alpha_50) {
        binding.tvvAddress.setLabelColor(colorDefault)
        binding.tvvApartmentFrom.setLabelColor(colorDefault)
        binding.tvvFloorFrom.setLabelColor(colorDefault)
        binding.tvvAddressAdditionInfoFrom.setLabelColor(colorDefault)

        binding.tvvVenue.setLabelColor(colorDefault)
        binding.tvvUserPhone.setLabelColor(colorDefault)
        binding.tvvAddressDetail.setLabelColor(colorDefault)
        binding.dtvTimeAccepted.setLabelColor(colorDefault)
        binding.ocvCostFood.setLabelColor(colorDefault)
        binding.ocvCostDelivery.setLabelColor(colorDefault)
        binding.ocvCostSurchargeZone.setLabelColor(colorDefault)
        binding.ocvCostContainer.setLabelColor(colorDefault)
        binding.ocvCostDiscount.setLabelColor(colorDefault)
        binding.ocvCostPromocodeDiscount.setLabelColor(colorDefault)
        binding.ocvCostCommission.setLabelColor(colorDefault)
        binding.ocvTotalCost.setLabelColor(colorDefault)
        binding.tvvComments.setLabelColor(colorDefault)
        binding.ocvCostOverweight.setLabelColor(colorDefault)
        binding.tvvApartment.setLabelColor(colorDefault)
        binding.tvvFloor.setLabelColor(colorDefault)
        // This plain text view takes a resolved color value rather than a resource id.
        binding.tvPaymentMethodLabel.setTextColor(resources.getColor(colorDefault))
        binding.dtvDeliveryTime.setLabelColor(colorDefault)
        binding.dtvOrderBeReady.setLabelColor(colorDefault)
        binding.tvvPromocodeInfo.setLabelColor(colorDefault)
    }

    /**
     * Hides the eight optional rows so that after a reload only the rows the order fills again are
     * shown. Returns the views it hid.
     */
    private fun showDefaultLayout(): List<View> {
        val defaultFields = listOf(
            binding.tvvFloor,
            binding.tvvAddressDetail,
            binding.tvvOrderId,
            binding.tvvUserPhone,
            binding.tvvApartment,
            binding.tvvApartmentFrom,
            binding.tvvFloorFrom,
            binding.tvvAddressAdditionInfoFrom,
        )
        defaultFields.forEach { it.gone() }
        return defaultFields
    }

    /**
     * Uses the same reset-and-reload as the update alert, except that the presenter gets the new
     * order id before the labels and rows are reset.
     */
    private fun showNewOrderAlert(id: Int) {
        fun onDismissDialog() {
            presenter?.setOrder(Order(id))
            changeLabelColorsToDefault()
            showDefaultLayout()
            presenter?.reloadOrder()
        }
        NewOrderDialogFragment { onDismissDialog() }.show(
            childFragmentManager, NewOrderDialogFragment::class.java.canonicalName
        )
    }

}
