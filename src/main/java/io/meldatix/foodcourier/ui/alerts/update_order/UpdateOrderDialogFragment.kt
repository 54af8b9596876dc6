/*
 * Shows a non-cancelable dialog that lists changed order fields and tells the caller to refresh
 * when OK is pressed. init first checks for a listener, then requests the order, then fills the
 * list with the second value of each pair. The OK button is the only way out once the dialog is
 * shown.
 */
package io.meldatix.foodcourier.ui.alerts.update_order

import android.view.LayoutInflater
import io.meldatix.foodcourier.databinding.DialogFragmentUpdateOrderBinding
import io.meldatix.foodcourier.models.Order
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.networking.ResourceFactory
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider
import io.reactivex.observers.DisposableSingleObserver

/**
 * The framework recreates the dialog (rotation, restore) with no fields and no listener: that one
 * closes at once.
 */
class UpdateOrderDialogFragment(
    private val updatedFields: List<Pair<Order.ChangedFields, Int>> = emptyList(),
    private val orderId: Int = 0,
    private val refreshListener: (() -> Unit)? = null
) : BaseDialogFragment<DialogFragmentUpdateOrderBinding>() {

    private val adapter by lazy { UpdateOrderFieldsAdapter() }

    override fun inflateBinding(layoutInflater: LayoutInflater): DialogFragmentUpdateOrderBinding =
        DialogFragmentUpdateOrderBinding.inflate(layoutInflater)

    override fun init() {
        // The check is on the listener, not the list, so a dialog given a listener but no fields
        // still shows an empty list and waits for OK.
        if (refreshListener == null) return dismiss()
        // Back and outside taps are ignored, so the listener always runs before a shown dialog
        // closes.
        isCancelable = false
        setChangedFieldsViewed()
        with(binding) {
            rvUpdates.adapter = adapter
            // Only the resource ids reach the adapter; the ChangedFields part of each pair is
            // dropped.
            adapter.setData(updatedFields.map { it.second })
            btnOk.setOnClickListener {
                // Non-null here because init returned at the listener check otherwise.
                refreshListener!!()
                dismiss()
            }
        }
    }

    // Requests the order so the server marks its changed fields as viewed; the result is ignored
    private fun setChangedFieldsViewed() {
        val schedulerProvider = SchedulerProvider.getInstance()
        // Both callbacks are empty, so a failed request changes nothing in the dialog.
        ResourceFactory().buildOrderResource()
            .getOrder(User.getStoredSession(requireContext()), orderId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(object : DisposableSingleObserver<Order>() {
                override fun onSuccess(t: Order) {
                }

                override fun onError(e: Throwable) {
                }
            })
    }
}
