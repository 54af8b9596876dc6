/*
 * Tells the courier about a new order. The date and time row is hidden, and back and outside taps
 * are blocked, so Go is the only way out: it hands off to the listener and then dismisses.
 */
package io.meldatix.foodcourier.ui.alerts

import android.view.LayoutInflater
import io.meldatix.foodcourier.databinding.DialogFragmentNewOrderBinding
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import io.meldatix.foodcourier.util.extensions.gone

/**
 * The framework recreates the dialog (rotation, restore) with no listener: that one closes at
 * once.
 */
class NewOrderDialogFragment(
    private val listener: NewOrderListener? = null
) : BaseDialogFragment<DialogFragmentNewOrderBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentNewOrderBinding {
        return DialogFragmentNewOrderBinding.inflate(inflater)
    }

    override fun init() {
        if (listener == null) return dismiss()
        isCancelable = false
        binding.llDateTime.gone()

        binding.btnGo.setOnClickListener {
            // The listener is non-null here, because init returns before setting the click
            // listener when it is null.
            listener!!.showNewOrder()
            dismiss()
        }
    }

}
