/*
 * Tells the courier that an order was rejected. Back and outside taps are blocked, so Ok is the
 * only way out; it runs the callback and then dismisses.
 */
package io.meldatix.foodcourier.ui.alerts

import android.view.LayoutInflater
import io.meldatix.foodcourier.databinding.DialogFragmentRejectedOrderBinding
import io.meldatix.foodcourier.util.base.BaseDialogFragment

/**
 * The framework recreates the dialog (rotation, restore) with no listener: that one closes at
 * once.
 */
class RejectedOrderDialogFragment(
    private val onCloseListener: (() -> Unit)? = null
) : BaseDialogFragment<DialogFragmentRejectedOrderBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentRejectedOrderBinding {
        return DialogFragmentRejectedOrderBinding.inflate(inflater)
    }

    override fun init() {
        // Returning before the click listener is set keeps a recreated instance from ever reaching
        // the non-null assertion below.
        if (onCloseListener == null) return dismiss()
        isCancelable = false

        binding.btnOk.setOnClickListener {
            onCloseListener!!()
            dismiss()
        }
    }
}
