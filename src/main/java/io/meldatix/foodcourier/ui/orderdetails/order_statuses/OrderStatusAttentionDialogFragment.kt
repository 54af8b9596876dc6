package io.meldatix.foodcourier.ui.orderdetails.order_statuses

import android.view.LayoutInflater
import androidx.annotation.StringRes
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.DialogFragmentStatusAttentionBinding
import io.meldatix.foodcourier.util.base.BaseDialogFragment

/**
 * Asks for confirmation before switching the order to [status];
 * [accept] runs when the user confirms. The framework recreates the dialog (rotation, restore)
 * with neither: that one closes at once, and the status button opens a new one.
 */
class OrderStatusAttentionDialogFragment(
    @StringRes private val status: Int = 0,
    private val accept: (() -> Unit)? = null
) :
    BaseDialogFragment<DialogFragmentStatusAttentionBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentStatusAttentionBinding =
        DialogFragmentStatusAttentionBinding.inflate(inflater)

    override fun init() {
        if (accept == null) return dismiss()
        initListeners()
        setUpUi()
    }

    private fun setUpUi() {
        // The status resource is formatted into the accept_with_order_status template.
        binding.tvStatus.text =
            getString(R.string.accept_with_order_status, getString(status))
    }

    private fun initListeners() {
        // Confirm runs accept before dismissing, so the callback fires while the dialog is still
        // attached. Cancel only dismisses and never calls accept.
        binding.btnOk.setOnClickListener {
            accept!!.invoke()
            close()
        }
        binding.btnCancel.setOnClickListener { close() }
    }

    private fun close() {
        dismiss()
    }
}
