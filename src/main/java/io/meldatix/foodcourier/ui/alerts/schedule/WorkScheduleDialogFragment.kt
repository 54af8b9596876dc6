/*
 * Asks for a reason for deviating from the user's work schedule and shows the scheduled start and
 * end times with a type-specific label. Non-blank text enables OK. A tap uploads the text with the
 * schedule type through the user resource, running on the computation scheduler and returning to
 * the UI scheduler. Success shows a toast, runs formSuccessAdded and dismisses; failure re-enables
 * the form, reports the error and shows its message. For a non-LOGIN type, the close icon offers a
 * second exit through formCanceled.
 */
package io.meldatix.foodcourier.ui.alerts.schedule

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import io.meldatix.foodcourier.MonitoringClient
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.DialogFragmentReasonFormBinding
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.models.UserSchedule
import io.meldatix.foodcourier.networking.ResourceFactory
import io.meldatix.foodcourier.ui.util.showToast
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import io.meldatix.foodcourier.util.extensions.hideKeyboard
import io.meldatix.foodcourier.util.extensions.multilineDone
import io.meldatix.foodcourier.util.getDateByPattern
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider
import io.reactivex.observers.DisposableSingleObserver

/**
 * Asks for a reason for a late login or an early logout. formSuccessAdded runs only after an
 * accepted upload; formCanceled runs only when the close icon is tapped. The framework recreates
 * the dialog (rotation, restore) with none of these: that one closes at once, and the next
 * schedule check asks again.
 */
class WorkScheduleDialogFragment(
        private val scheduleType: ScheduleType? = null,
        private val userSchedule: UserSchedule? = null,
        private val formSuccessAdded: (() -> Unit)? = null,
        private val formCanceled: (() -> Unit)? = null) :
    BaseDialogFragment<DialogFragmentReasonFormBinding>(), SessionProvider {

    override fun inflateBinding(inflater: LayoutInflater) =
        DialogFragmentReasonFormBinding.inflate(inflater)

    override fun init() {
        // Only scheduleType is checked here. Callers passing a type must also pass userSchedule
        // and both callbacks, because those are later dereferenced with !!.
        if (scheduleType == null) return dismiss()
        isCancelable = false
        getBinding().btnOk.isEnabled = false
        setUpUi()
        initListeners()
    }

    private fun setUpUi() {
        // LOGIN hides the close icon, so a late-login reason can end only through a successful
        // upload; LOGOUT shows it.
        getBinding().ivClose.visibility =
            if (scheduleType == ScheduleType.LOGIN) View.GONE else View.VISIBLE
        // Each time is reformatted from the HH:mm:ss pattern to HH:mm, so 09:00:00 displays as
        // 09:00, and a missing time shows "--:--".
        getBinding().tvReason.text = getString(
            R.string.your_schedule,
            userSchedule!!.workTimeStart?.getDateByPattern("HH:mm:ss", "HH:mm") ?: "--:--",
            userSchedule.workTimeEnd?.getDateByPattern("HH:mm:ss", "HH:mm") ?: "--:--")
        getBinding().tvFormLabel.text = getString(scheduleType!!.title)
    }

    private fun initListeners() {
        // Disabling the controls right after starting the upload blocks a double submit; onError
        // turns them back on.
        getBinding().btnOk.setOnClickListener {
            uploadReasonForm()
            getBinding().etForm.isEnabled = false
            getBinding().btnOk.isEnabled = false
        }

        getBinding().etForm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Text of only spaces keeps OK disabled; any visible character enables it, and the
                // inner check avoids a redundant set.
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

        // Losing focus, such as after the multiline done action, hides the keyboard.
        getBinding().etForm.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                getBinding().etForm.hideKeyboard()
        }

        // Cancelling runs formCanceled and dismisses without sending anything.
        getBinding().ivClose.setOnClickListener {
            formCanceled!!.invoke()
            dismiss()
        }
    }

    private fun uploadReasonForm() {
        // scheduleType is nullable in its declaration, but it is non-null here because init
        // returned early otherwise.
        ResourceFactory().buildUserResource()
            .sendScheduleForm(getSession(), scheduleType, getBinding().etForm.text.toString())
            .subscribeOn(SchedulerProvider.getInstance().computation())
            .observeOn(SchedulerProvider.getInstance().ui())
            .subscribe(object : DisposableSingleObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    // The toast goes through the activity rather than this dialog, which is
                    // dismissed two lines later.
                    requireActivity().showToast(getString(R.string.late_reason_form_successful_upload))
                    // formSuccessAdded runs before dismiss, while the fragment is still attached.
                    formSuccessAdded!!.invoke()
                    dismiss()
                }

                override fun onError(e: Throwable) {
                    getBinding().btnOk.isEnabled = true
                    getBinding().etForm.isEnabled = true
                    // Errors are reported under the same tag the order reason form uses.
                    MonitoringClient.sendError("late_reason_form", e)
                    requireContext().showToast(e.message.toString())
                }
            })
    }

    /**
     * The session comes from stored user data through requireContext, so it is valid only while
     * the fragment is attached.
     */
    override fun getSession(): String = User.getStoredSession(requireContext())
}
