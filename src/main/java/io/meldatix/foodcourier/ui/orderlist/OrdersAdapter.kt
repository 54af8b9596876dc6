/*
 * Binds each order to a list row showing the pickup and drop-off text, optional delivery and ready
 * times, either a new-order badge or the accepted time, and either the cash change or a non-cash
 * label. Rows are recycled, so every branch in bind and its helpers sets visibility both ways;
 * otherwise a row reused from another order could keep stale views. Taps go to the listener with
 * the bound order.
 */
package io.meldatix.foodcourier.ui.orderlist

import android.view.LayoutInflater
import android.view.ViewGroup
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.ItemOrderBinding
import io.meldatix.foodcourier.models.Order
import io.meldatix.foodcourier.util.base.BaseAdapter
import io.meldatix.foodcourier.util.base.BaseVH
import io.meldatix.foodcourier.util.datetime.getDateTime
import io.meldatix.foodcourier.util.extensions.gone
import io.meldatix.foodcourier.util.extensions.visible

class OrdersAdapter(private val listenerOrder: OnOrderClickListener) :
    BaseAdapter<Order, ItemOrderBinding, OrdersAdapter.OrderVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderVH =
        OrderVH(ItemOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class OrderVH(binding: ItemOrderBinding) :
        BaseVH<Order, ItemOrderBinding>(binding) {

        override fun bind(item: Order) {
            // Placeholder venue addresses fall back to the venue name or the pickup address
            binding.tvAddressFrom.text =
                if (item.isConfidential) item.venue
                else {
                    // The order of checks matters. A usable address is shown on a second line
                    // under the venue. The pickupAddress fallback is reached only when the address
                    // is missing or a placeholder. Confidential orders skip all of this and show
                    // only the venue.
                    when {
                        !item.venueAddress.isNullOrEmpty()
                                && item.venueAddress != "FILIAL_ADDRESS"
                                && item.venueAddress != "NULL"
                                && item.venueAddress != "Адрес не указан"
                        -> "${item.venue}\n${item.venueAddress}"
                        item.venue == "Не определено" -> item.pickupAddress
                        else -> item.venue
                    }
                }
            binding.tvAddressTo.text = item.address

            showOrderDeliveryDate(item)
            showOrderReadyDate(item)

            // Only NEW orders show the badge; every other status shows acceptedDate and
            // acceptedTime instead.
            if (item.status == Order.Status.NEW) {
                binding.tvNewOrder.visible()
                binding.dtvOrderAccepted.gone()
            } else {
                binding.tvNewOrder.gone()
                binding.dtvOrderAccepted.visible()
                binding.dtvOrderAccepted.setDate(item.acceptedDate)
                binding.dtvOrderAccepted.setTime(item.acceptedTime)
            }

            showPaymentMethods(item)

            // The listener is set again on each bind, replacing the one from the row's previous
            // order, so a tap reports the order currently shown.
            itemView.setOnClickListener {
                listenerOrder.onClickOrder(item)
            }
        }

        private fun showOrderReadyDate(item: Order) {
            if (item.orderWillBeReadyDate != null) {
                binding.dtvOrderBeReady.visible()
                // The pair from getDateTime is split with first going to the date and second going
                // to the time.
                val pair = item.orderWillBeReadyDate!!.getDateTime()
                binding.dtvOrderBeReady.setDate(pair.first)
                binding.dtvOrderBeReady.setTime(pair.second)
            } else binding.dtvOrderBeReady.gone()
        }

        private fun showPaymentMethods(item: Order) {
            if (item.paymentType == Order.PaymentType.CASH) {
                binding.groupPaymentCash.visible()
                binding.tvNonCash.gone()
                // The amount shown is change minus costTotal converted with toInt. For example,
                // change 1000 and costTotal 870 show 130; a fractional difference is truncated
                // toward zero.
                binding.tvChange.text =
                    binding.tvChange.context.getString(
                        R.string.order_change,
                        (item.change - item.costTotal).toInt()
                    )
            } else {
                binding.groupPaymentCash.gone()
                binding.tvNonCash.visible()
            }
        }

        private fun showOrderDeliveryDate(item: Order) {
            if (item.deliveryDate != null) {
                binding.dtvDeliveryTime.visible()
                // groupPreorder follows the same condition and is visible only when deliveryDate
                // is set.
                binding.groupPreorder.visible()
                val pair = item.deliveryDate!!.getDateTime()
                binding.dtvDeliveryTime.setDate(pair.first)
                binding.dtvDeliveryTime.setTime(pair.second)
            } else {
                binding.dtvDeliveryTime.gone()
                binding.groupPreorder.gone()
            }
        }

    }

    /**
     * Receives the Order bound to the tapped row.
     */
    interface OnOrderClickListener {
        fun onClickOrder(order: Order)
    }

}
