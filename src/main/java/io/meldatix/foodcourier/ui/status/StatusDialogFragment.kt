/*
 * Lets the courier pick a new status from a list and submit it through the callback. Row clicks
 * only update selectedStatus through onStatusClicked, and Ok hands that value to the callback,
 * which answers through OnTaskCompleted. On success the status is emitted through the shared
 * StatusTracker and the dialog closes. On failure a sound plays and a non-cancelable error dialog
 * opens, whose Ok closes this dialog as well.
 */
package io.meldatix.foodcourier.ui.status

import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.DialogFragmentStatusBinding
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.util.StatusTracker
import io.meldatix.foodcourier.util.base.BaseDialogFragment

/**
 * The framework recreates the dialog (rotation, restore) with no callback: that one closes at
 * once, and the status label opens a new one.
 */
class StatusDialogFragment(private val callback: StatusTracker.OnSelectStatus? = null) : BaseDialogFragment<DialogFragmentStatusBinding>(),
    StatusAdapter.StatusClickListener {
    /**
     * Lazy so the adapter is built only after init has read the stored status into selectedStatus,
     * which is why initRV must run after that read; earlier access would hit the uninitialized
     * lateinit.
     */
    private val adapter by lazy { StatusAdapter(selectedStatus, this) }
    private lateinit var selectedStatus: User.Status
    private val statusTracker by lazy { StatusTracker.getInstance() }

    override fun inflateBinding(inflater: LayoutInflater) = DialogFragmentStatusBinding.inflate(inflater)

    override fun init() {
        if (callback == null) return dismiss()
        selectedStatus = User.getStoredStatus(requireContext())
        initListeners()
        initRV()
    }

    private fun initRV() {
        binding.rvStatuses.adapter = adapter
    }

    private fun initListeners() {
        binding.btnOk.setOnClickListener {
            storeSelectedStatus()
        }
        binding.btnCancel.setOnClickListener { closeDialog() }
    }

    /**
     * Tries to store the selected status. On success emits it and closes the dialog,
     * on error plays a sound and shows an error dialog.
     */
    private fun storeSelectedStatus() {
        // The !! holds because init returns before wiring the buttons when callback is null.
        callback!!.onSelectStatus(selectedStatus, object : StatusTracker.OnTaskCompleted {
            override fun onTaskCompleted() {
                statusTracker.emitStatus(requireActivity(), selectedStatus)
                closeDialog()
            }

            override fun onTaskError() {
                playRingtone()
                StatusChangingErrorDialogFragment { closeDialog() }
                    .show(childFragmentManager, null)
            }

        })
    }

    private fun playRingtone() {
        try {
            // Builds an android.resource URI to the bundled raw sound; any failure while loading
            // or playing is only logged, so the error dialog still shows.
            val notification: Uri = Uri.parse("android.resource://" + requireContext().packageName + "/" + R.raw.sweet_alert)
            val ringtone = RingtoneManager.getRingtone(requireContext(), notification)
            ringtone.play()
        } catch (ex: Exception) {
            Log.e("StatusDialogFragment", "playRingtone -> ${ex.message}")
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    override fun onStatusClicked(status: User.Status) {
        selectedStatus = status
    }
}
