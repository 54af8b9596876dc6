/*
 * Shows the orders supplied by an OrdersContract presenter in a RecyclerView and turns local order
 * broadcasts into dialogs. The presenter is attached through setPresenter, subscribed in onResume
 * and unsubscribed in onPause, and the broadcast receiver is registered and unregistered in the
 * same two callbacks. A pending orderId comes from MainActivity, a broadcast or a dialog callback,
 * and is matched against each list passed to showOrders. On a match the id is cleared here and in
 * MainActivity, and the order's details screen opens.
 */
package io.meldatix.foodcourier.ui.orderlist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import io.meldatix.foodcourier.Constants
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentOrdersBinding
import io.meldatix.foodcourier.models.Order
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.models.getTypesOfChangedFields
import io.meldatix.foodcourier.ui.MainActivity
import io.meldatix.foodcourier.ui.alerts.NewOrderDialogFragment
import io.meldatix.foodcourier.ui.alerts.RejectedOrderDialogFragment
import io.meldatix.foodcourier.ui.alerts.change_status.ChangeStatusDialogFragment
import io.meldatix.foodcourier.ui.alerts.update_order.UpdateOrderDialogFragment
import io.meldatix.foodcourier.ui.orderdetails.OrderDetailsActivity
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.extensions.gone
import io.meldatix.foodcourier.util.extensions.visible

class OrdersFragment :
    BaseFragment<FragmentOrdersBinding>(),
    OrdersContract.View,
    OrdersAdapter.OnOrderClickListener {

    companion object {
        fun newInstance(): OrdersFragment {
            return OrdersFragment()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentOrdersBinding =
        FragmentOrdersBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The hard cast requires the host to be a MainActivity and throws otherwise; init reads
        // the id again with a safe cast once the view is set up.
        orderId = (activity as MainActivity).orderId
    }

    override fun init(){
        (requireActivity() as? MainActivity)?.let { orderId = it.orderId }
        initOrdersRecyclerView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.renew) {
            // Passes true, as the rejected-order dialog does, while the update and status-warning
            // dialogs pass false.
            presenter?.reloadOrders(true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.subscribe()
        // Order broadcasts are only handled between onResume and onPause, while the presenter is
        // subscribed.
        registerOrderBroadCastReceiver()
    }

    override fun onPause() {
        presenter?.unsubscribe()
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(orderBroadcastReceiver)
    }

    private val orderAdapter by lazy { OrdersAdapter(this) }
    private var changeStatusDialogFragment: DialogFragment? = null
    private var presenter: OrdersContract.Presenter? = null
    /**
     * Id of an order whose details should open once it appears in a list delivered to showOrders;
     * it is reset to 0 after opening.
     */
    private var orderId: Int = 0
    /**
     * Last list shown, used to find the order named by a warning broadcast.
     */
    private var orders: List<Order> = listOf()

    /**
     * BroadcastReceiver for order events: new, updated, cancelled and status warnings.
     */
    private val orderBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // Types not matched here, or a missing type extra, are ignored; a missing order_id
                // reads as 0.
                when(intent.getStringExtra("type")) {
                    "new_order" -> {
                        showNewOrderAlert(intent.getIntExtra("order_id", 0))
                    }
                    "update_order" -> {
                        // The update dialog is shown only when the broadcast carries a
                        // changed_fields list.
                        intent.getStringArrayListExtra("changed_fields")?.let {
                            showUpdatedOrderAlert(
                                it.toList().getTypesOfChangedFields(),
                                intent.getIntExtra("order_id", 0)
                            )
                        }
                    }
                    "cancel_order" -> {
                        showOrderRejectedAlert()
                        // The id is stored as pending before resubscribing, so its details open if
                        // the order is in the next list delivered to showOrders.
                        orderId = intent.getIntExtra("order_id", 0)
                        presenter?.subscribe()
                    }
                    "warning_order" -> {
                        // A warning for an order not in the last shown list is dropped.
                        val selectedOrder = orders.find{
                            it.id == intent.getIntExtra("order_id", 0)
                        }
                        selectedOrder?.let {
                            // The venue text is the warning_order extra when present, otherwise
                            // the venue, or the pickup address when the venue equals the literal
                            // compared here.
                            showChangeStatusWarningMessage(
                                intent.getIntExtra("order_status", Constants.UNDEFINED_ORDER_STATUS),
                                it.id,
                                intent.getStringExtra("warning_order") ?: if (it.venue == "Не определено") it.pickupAddress else it.venue
                            )
                        }
                    }
                }
            }
        }

    private fun registerOrderBroadCastReceiver() {
        val intentFilter = IntentFilter()
        // Senders must use this exact action for the receiver to get their intents.
        intentFilter.addAction("io.meldatix.foodcourier.ORDER")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(orderBroadcastReceiver, intentFilter)
    }

    private fun initOrdersRecyclerView() {
        binding.rvOrders.adapter = orderAdapter
    }

    override fun setPresenter(presenter: OrdersContract.Presenter) {
        this.presenter = presenter
    }

    override fun showOrders(orders: List<Order>) {
        orderAdapter.setData(orders)
        this.orders = orders
        // The pending order is found by list equality against an Order built from the id alone, so
        // the match depends on how Order defines equals.
        val index = orders.indexOf(Order(orderId))
        if (index != -1) {
            // Clearing the id here and in MainActivity keeps the details screen from opening again
            // on later lists or when the fragment is recreated.
            orderId = 0
            (activity as MainActivity).orderId = 0
            // Throws if no presenter has been set by this point.
            showOrderDetails(orders[index], presenter!!.user)
        }
    }

    override fun showOrderDetails(order: Order, user: User) {
        startActivity(Intent(activity, OrderDetailsActivity::class.java).apply {
            putExtra("EXTRA_ORDER", order)
            putExtra("EXTRA_USER", user)
        })
    }

    override fun setLoadingIndicator(active: Boolean) {
        binding.inclProgressBar.progressView.visibility = if (active) View.VISIBLE else View.GONE
    }

    // An error without a message shows the general loading error.
    override fun showLoadingOrdersError(message: String?) {
        // An error without a message shows the general loading error.
        Snackbar.make(binding.root, message ?: getString(R.string.loading_error), BaseTransientBottomBar.LENGTH_LONG).show()
    }

    override fun showEmptyBalanceError() {
        Snackbar.make(binding.root, R.string.loading_error_balance, BaseTransientBottomBar.LENGTH_LONG).show()
    }

    override fun hideLoadingOrdersError() {
        // Only hides the empty view; Snackbars already shown are left alone.
        binding.inclErrorLayout.emptyView.gone()
    }

    override fun showNoOrders() {
        // Clears the adapter and the stored list; with an empty list no pending order can match,
        // so nothing opens.
        showOrders(listOf())
        binding.inclErrorLayout.emptyView.visible()
        binding.inclErrorLayout.emptyMessage.text = getString(R.string.loading_empty_orders)
    }

    override fun onClickOrder(order: Order) {
        presenter?.openOrderDetails(order)
    }

    private fun showNewOrderAlert(id: Int) {
        NewOrderDialogFragment {
            // Confirming stores the new order as pending and resubscribes, so its details open
            // once it is in a delivered list.
            orderId = id
            presenter?.subscribe()
        }.show(childFragmentManager, NewOrderDialogFragment::class.java.canonicalName)
    }

    private fun showUpdatedOrderAlert(data: List<Pair<Order.ChangedFields, Int>>, id: Int) {
        UpdateOrderDialogFragment(data, id) {
            // Marks the updated order as pending and then reloads it.
            orderId = id
            presenter?.reloadOrders(false)
        }.show(childFragmentManager, null)
    }

    private fun showOrderRejectedAlert() {
        RejectedOrderDialogFragment{
            presenter?.reloadOrders(true)
        }.show(childFragmentManager, null)
    }

    private fun showChangeStatusWarningMessage(status: Int, id: Int, venue: String) {
        // Allows a single status dialog at a time: a new one is created only if none exists or the
        // previous one is not visible, so warnings that arrive while one is showing are dropped.
        if (changeStatusDialogFragment == null || changeStatusDialogFragment?.isVisible == false) {
            changeStatusDialogFragment = ChangeStatusDialogFragment(id, venue, status) {
                presenter?.reloadOrders(false)
            }.apply {
                show(this@OrdersFragment.childFragmentManager, ChangeStatusDialogFragment::class.java.canonicalName)
            }
        }
    }
}
