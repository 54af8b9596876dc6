/*
 * Moves one order to its next delivery status from a dialog. Pressing the change button disables
 * it. The next Order.Status is then either mapped locally from the known code or read as
 * nextStatus from a fetched order. upgradeStatus sends that status with the last-known location.
 * On success it runs the caller's callback and dismisses; on failure it shows the error and
 * re-enables the button. All requests share one CompositeDisposable that onDestroy clears.
 */
package io.meldatix.foodcourier.ui.alerts.change_status

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.LayoutInflater
import io.meldatix.foodcourier.Constants
import io.meldatix.foodcourier.MonitoringClient
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.DialogFragmentChangeStatusBinding
import io.meldatix.foodcourier.models.Order
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.networking.ResourceFactory
import io.meldatix.foodcourier.networking.socket.SocketClient
import io.meldatix.foodcourier.ui.util.showToast
import io.meldatix.foodcourier.util.LatLon
import io.meldatix.foodcourier.util.LocationHelper
import io.meldatix.foodcourier.util.LocationProvider
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import java.security.InvalidParameterException

/**
 * Moves an order to its next status. A currentOrderStatus of UNDEFINED_ORDER_STATUS means the
 * status is unknown, so the next status comes from the server instead. The framework recreates the
 * dialog (rotation, restore) with no order and no callback: that one closes at once.
 */
class ChangeStatusDialogFragment(
    private val orderId: Int = 0,
    private val description: String = "",
    private val currentOrderStatus: Int = Constants.UNDEFINED_ORDER_STATUS,
    private val onChangeStatusClicked: (() -> Unit)? = null
) : BaseDialogFragment<DialogFragmentChangeStatusBinding>(), LocationProvider {

    /**
     * Lazy, so requireActivity is called only when getLocation first needs it, after the dialog is
     * attached.
     */
    private val locationManager by lazy {
        requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * These lazy fields serve getOrderDetail only; upgradeStatus reads its own session, scheduler
     * and factory each time it runs.
     */
    private val session by lazy { User.getStoredSession(requireContext()) }
    private val scheduler by lazy { SchedulerProvider.getInstance() }
    private val resourceFactory by lazy { ResourceFactory() }

    /**
     * The requests still running, cleared in onDestroy so that none calls back into a closed
     * dialog.
     */
    private val disposables = CompositeDisposable()

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentChangeStatusBinding {
        return DialogFragmentChangeStatusBinding.inflate(inflater)
    }

    override fun init() {
        // Returning before initListeners means no button on a recreated instance can reach the
        // non-null assertion on the callback.
        if (onChangeStatusClicked == null) return dismiss()
        initListeners()
        setUpUI()
    }

    private fun setUpUI() {
        binding.tvDescription.text = description
    }

    private fun initListeners() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.btnCall.setOnClickListener {
            openWhatsApp()
        }

        binding.btnChangeStatus.setOnClickListener {
            // With a known code the next status is computed locally, and getNextOrderStatus throws
            // for a completed or unrecognized code; otherwise the fetched order supplies it.
            if (currentOrderStatus != Constants.UNDEFINED_ORDER_STATUS) {
                upgradeStatus(getNextOrderStatus(currentOrderStatus))
            } else getOrderDetail(orderId)
            // Disabling right after the request starts stops repeat taps from sending a second
            // one; each error handler turns the button back on.
            binding.btnChangeStatus.isEnabled = false
        }
    }

    private fun getOrderDetail(orderId: Int) {
        // Work runs on the computation scheduler and results arrive on the UI scheduler, so the
        // handlers can touch binding and show toasts.
        disposables.add(resourceFactory.buildOrderResource().getOrder(session, orderId)
            .subscribeOn(scheduler.computation())
            .observeOn(scheduler.ui())
            .subscribe({
                // The fetched nextStatus starts a second request, so a change without a known code
                // takes two round trips.
                upgradeStatus(it.nextStatus)
            }, {
                binding.btnChangeStatus.isEnabled = true
                // A missing connection is only shown to the user; every other error is also
                // reported to MonitoringClient under upgrade_status_error.
                if (it is SocketClient.NoInternetException) {
                    requireActivity().showToast(it.message.toString())
                } else {
                    MonitoringClient.sendError("upgrade_status_error", it)
                    requireActivity().showToast(it.message.toString())
                }
            }))
    }

    private fun upgradeStatus(status: Order.Status) {
        val session = User.getStoredSession(requireContext())
        val scheduler = SchedulerProvider.getInstance()

        // getLocation runs here, before the request is built. With no fix it shows a toast and
        // returns LatLon.getEmpty(), and the request is still sent with that value.
        val statusRequest = ResourceFactory().buildOrderResource()
            .setStatus(session, orderId, status, getLocation(), true)

        disposables.add(statusRequest
            .subscribeOn(scheduler.computation())
            .observeOn(scheduler.ui())
            .subscribeWith(object : DisposableSingleObserver<Boolean>() {
                // The Boolean result is not inspected, so any successful response counts as a
                // change.
                override fun onSuccess(t: Boolean) {
                    requireActivity().showToast("Статус заказа был успешно изменен")
                    // The callback is non-null here, because init dismisses before any listener is
                    // set when it is null.
                    onChangeStatusClicked!!.invoke()
                    dismiss()
                }

                override fun onError(e: Throwable) {
                    requireActivity().showToast(
                        e.message.toString()
                    )
                    binding.btnChangeStatus.isEnabled = true
                }

            }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun openWhatsApp() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which skips
            // opening the link and shows a toast instead; its return value is unused.
            context?.packageManager?.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA)

            val phone = "+10000000000"
            val uri = Uri.parse("https://wa.me/$phone")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: PackageManager.NameNotFoundException) {
            requireActivity().showToast("Установите WhatsApp")
        }
    }

    /**
     * When both providers are granted, the GPS reading is read last and is the one used, unless
     * GPS has no fix yet: then the network one stays.
     */
    override fun getLocation(): LatLon {
        // Without any location permission the result is empty and, unlike the no-fix case below,
        // no toast appears.
        if (LocationHelper.isLocationGranted(requireContext())) {
            var location: Location? = null
            if (LocationHelper.isNetworkLocationGranted(requireContext())) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            if (LocationHelper.isGpsGranted(requireContext())) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: location
            }

            if (location == null) {
                requireActivity().showToast(R.string.no_location)
                return LatLon.getEmpty()
            }

            return LatLon(location.latitude, location.longitude)
        }

        return LatLon.getEmpty()
    }

    // The status code is one greater than the matching Order.Status ordinal.
    private fun getNextOrderStatus(currentOrderStatus: Int): Order.Status {
        // For example, a code whose value minus one equals IN_CAFE.ordinal yields FOOD_TAKEN.
        return when (currentOrderStatus - 1) {
            Order.Status.NEW.ordinal -> Order.Status.STARTED
            Order.Status.STARTED.ordinal -> Order.Status.IN_CAFE
            Order.Status.IN_CAFE.ordinal -> Order.Status.FOOD_TAKEN
            Order.Status.FOOD_TAKEN.ordinal -> Order.Status.COMPLETED
            // COMPLETED has no successor, so it throws just as an unrecognized code does.
            Order.Status.COMPLETED.ordinal -> throw InvalidParameterException("There is no next status")
            else -> throw InvalidParameterException("Can not give you next from unknown status.")
        }
    }
}
