/*
 * Shows a status-change error that the user can leave only through its Ok button.
 */
package io.meldatix.foodcourier.ui.status

import android.view.LayoutInflater
import io.meldatix.foodcourier.databinding.DialogFragmentStatusChangingErrorBinding
import io.meldatix.foodcourier.util.base.BaseDialogFragment

/**
 * Recreated by the framework (rotation, restore), Ok closes only this dialog.
 */
class StatusChangingErrorDialogFragment(private val closeDialog: () -> Unit = {}):
    BaseDialogFragment<DialogFragmentStatusChangingErrorBinding>() {

    override fun inflateBinding(inflater: LayoutInflater) =
        DialogFragmentStatusChangingErrorBinding.inflate(inflater)

    override fun init() {
        isCancelable = false

        binding.btnOk.setOnClickListener {
            // The caller's action runs before this dialog dismisses itself; StatusDialogFragment
            // passes one that closes its own dialog too.
            closeDialog.invoke()
            dismiss()
        }
    }
}
