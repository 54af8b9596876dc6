/*
 * Shows a notice for a changed order status, with the title and body chosen from the status and,
 * for food taken, from the payment type. setUpUi runs before initListeners because it loads the
 * stored never-show flag into the shared field; the toggle's click handler then flips that same
 * field and writes it back through OrderStatusChanged.
 */
package io.meldatix.foodcourier.ui.orderdetails.order_statuses

import android.view.LayoutInflater
import android.view.View
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.DialogFragmentOrderStatusChangedBinding
import io.meldatix.foodcourier.models.Order
import io.meldatix.foodcourier.models.OrderStatusChanged
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import timber.log.Timber

/**
 * Informs about a changed order status; for [Order.Status.IN_CAFE] it also offers
 * a "never show again" toggle. The framework recreates the dialog (rotation, restore) with no
 * status: that one closes at once.
 */
class OrderStatusChangedDialogFragment(
    private val status: Order.Status? = null,
    private val paymentType: Order.PaymentType = Order.PaymentType.CASH
) :
    BaseDialogFragment<DialogFragmentOrderStatusChangedBinding>() {

    /**
     * Holds the stored preference. It is read once in setUpUi and then inverted on each toggle
     * click.
     */
    private var isOrderStatusNeverShow: Boolean = false

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentOrderStatusChangedBinding =
        DialogFragmentOrderStatusChangedBinding.inflate(inflater)

    override fun init() {
        if (status == null) return dismiss()
        setUpUi()
        initListeners()
    }

    private fun setUpUi() {
        isOrderStatusNeverShow = OrderStatusChanged.isOrderNeverShow(requireContext())
        // The toggle appears only for IN_CAFE and only while the stored flag is false. After true
        // has been stored, later dialogs hide it, so the choice cannot be undone from here.
        binding.llRadioContainer.visibility =
            if (!isOrderStatusNeverShow && status == Order.Status.IN_CAFE) View.VISIBLE else View.GONE
        setUpStatusText()
    }

    private fun setUpStatusText() {
        when (status) {
            Order.Status.IN_CAFE -> {
                binding.tvTitle.text = getString(R.string.order_status_in_caffe)
                binding.tvStatus.text = getString(R.string.order_status_in_caffe_alert_text)
            }
            Order.Status.FOOD_TAKEN -> {
                binding.tvTitle.text = getString(R.string.order_status_food_taken)
                // Only CASH selects the cash text, and every other payment type gets the non-cash
                // text. A caller that omits paymentType gets the cash text through the default.
                binding.tvStatus.text =
                    getString(
                        if (paymentType == Order.PaymentType.CASH) R.string.order_status_take_order_cash_alert_text
                        else R.string.order_status_take_order_non_cash_alert_text
                    )
            }
            else -> {
                // Any other status leaves the title and text as inflated from the
                // layout.
                Timber.d("This status doesn't appear")
            }
        }
    }

    private fun initListeners() {
        binding.llRadioContainer.setOnClickListener {
            if (isOrderStatusNeverShow) {
                binding.ivRadio.setImageResource(R.drawable.ic_off)
                isOrderStatusNeverShow = false
            } else {
                binding.ivRadio.setImageResource(R.drawable.ic_on)
                isOrderStatusNeverShow = true
            }
            // The value is saved on every click, not on close, so the latest choice persists even
            // if the dialog is dismissed some other way.
            OrderStatusChanged.storeOrderNeverShow(requireContext(), isOrderStatusNeverShow)
        }

        binding.btnClose.setOnClickListener { dismiss() }
    }
}
