/*
 * Shows a logout error that only its Ok button can close. Back presses and outside taps are turned
 * off, and Ok runs the close callback, which does nothing by default, then dismisses.
 */
package io.meldatix.foodcourier.ui.alerts

import android.view.LayoutInflater
import io.meldatix.foodcourier.databinding.DialogFragmentLogoutErrorBinding
import io.meldatix.foodcourier.util.base.BaseDialogFragment

/**
 * Recreated by the framework (rotation, restore), Ok closes only this dialog.
 */
class LogoutErrorDialogFragment(
    private val close: () -> Unit = {}
) : BaseDialogFragment<DialogFragmentLogoutErrorBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentLogoutErrorBinding {
        return DialogFragmentLogoutErrorBinding.inflate(inflater)
    }

    override fun init() {
        isCancelable = false
        binding.btnOk.setOnClickListener {
            close()
            dismiss()
        }
    }

}
