package io.meldatix.foodcourier.ui.alerts

import android.view.LayoutInflater
import io.meldatix.foodcourier.databinding.DialogFragmentLogoutAcceptBinding
import io.meldatix.foodcourier.util.base.BaseDialogFragment

/**
 * Asks the user to confirm logout. Each button runs its own callback first and then dismisses, so
 * only the callback for the pressed button runs. The framework recreates it (rotation, restore)
 * with no callbacks: that one closes at once, and the drawer's item opens a new one.
 */
class LogoutAcceptDialogFragment(
    private val logoutAccepted: (() -> Unit)? = null,
    private val logoutCanceled: (() -> Unit)? = null
) : BaseDialogFragment<DialogFragmentLogoutAcceptBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentLogoutAcceptBinding {
        return DialogFragmentLogoutAcceptBinding.inflate(inflater)
    }

    override fun init() {
        if (logoutAccepted == null || logoutCanceled == null) return dismiss()
        initListeners()
    }

    private fun initListeners() {
        binding.btnOk.setOnClickListener {
            logoutAccepted!!()
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            logoutCanceled!!()
            dismiss()
        }
    }
}
