/*
 * Collects a free-text reason for one order and uploads it together with the reason's id. The OK
 * button is enabled only while the text is non-blank. A tap sends the request through the order
 * resource on the computation scheduler and handles the result on the UI scheduler. Success runs
 * close and then dismisses the dialog; failure re-enables the form, reports the error and shows
 * its message. init builds the UI and listeners, but it stops early when reason or close is
 * missing.
 */
package io.meldatix.foodcourier.ui.alerts.late_reason

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import com.google.android.material.snackbar.Snackbar
import io.meldatix.foodcourier.MonitoringClient
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.DialogFragmentReasonFormBinding
import io.meldatix.foodcourier.models.Reason
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.networking.ResourceFactory
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import io.meldatix.foodcourier.util.extensions.hideKeyboard
import io.meldatix.foodcourier.util.extensions.multilineDone
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider
import io.reactivex.observers.DisposableSingleObserver

/**
 * Dialog that collects a free-text reason for the given order. In this class it is dismissed only
 * after the server accepts the text, and close runs just before that. The framework recreates it
 * (rotation, restore) with no reason and no callback: that one closes at once.
 */
class ReasonFormDialogFragment(
    private val reason: Reason? = null,
    private val orderID: Int = 0,
    private val close: (() -> Unit)? = null
) : BaseDialogFragment<DialogFragmentReasonFormBinding>(), SessionProvider {

    override fun inflateBinding(inflater: LayoutInflater) =
        DialogFragmentReasonFormBinding.inflate(inflater)

    override fun init() {
        // Returning dismiss() here keeps the later reason!! and close!! dereferences from ever
        // seeing null.
        if (reason == null || close == null) return dismiss()
        // With cancelling turned off, back and outside taps do nothing, so in this class the
        // dialog closes only through the success path.
        isCancelable = false
        setUpUI()
        initListeners()
    }

    private fun setUpUI() {
        getBinding().btnOk.isEnabled = false
        getBinding().tvReason.text = getString(R.string.title_with_reason, reason!!.reason)
    }

    private fun initListeners() {
        // Both controls are disabled right after the request starts, which blocks a second submit
        // while the first is in flight. The result is delivered on the UI scheduler after this
        // handler returns, and onError re-enables both.
        getBinding().btnOk.setOnClickListener {
            uploadReasonForm()
            getBinding().etForm.isEnabled = false
            getBinding().btnOk.isEnabled = false
        }

        getBinding().etForm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Whitespace-only input such as "   " keeps OK disabled, while " a" enables it;
                // the inner check only skips a redundant set.
                if (editable.toString().isNotBlank()) {
                    if (!getBinding().btnOk.isEnabled) {
                        getBinding().btnOk.isEnabled = true
                    }
                } else {
                    getBinding().btnOk.isEnabled = false
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        getBinding().etForm.multilineDone {
            getBinding().clContent.isFocusable = true
        }

        // Whenever the field loses focus, for example after the multiline done action, the
        // keyboard is hidden.
        getBinding().etForm.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                getBinding().etForm.hideKeyboard()
        }
    }

    private fun uploadReasonForm() {
        ResourceFactory().buildOrderResource()
            .sendLateReason(getSession(), orderID, reason!!.id, getBinding().etForm.text.toString())
            .subscribeOn(SchedulerProvider.getInstance().computation())
            .observeOn(SchedulerProvider.getInstance().ui())
            .subscribe(object : DisposableSingleObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    Snackbar.make(
                        getBinding().root,
                        R.string.late_reason_form_successful_upload,
                        Snackbar.LENGTH_SHORT
                    ).show()
                    // close runs before dismiss, while the fragment is still attached.
                    close!!.invoke()
                    dismiss()
                }

                override fun onError(e: Throwable) {
                    getBinding().btnOk.isEnabled = true
                    getBinding().etForm.isEnabled = true
                    MonitoringClient.sendError("late_reason_form", e)
                    // A Throwable with no message shows the text "null".
                    Snackbar.make(getBinding().root, e.message.toString(), Snackbar.LENGTH_SHORT)
                        .show()
                }

            })
    }

    /**
     * Reads the stored session through requireContext, so it works only while the fragment is
     * attached.
     */
    override fun getSession(): String = User.getStoredSession(requireContext())
}
