/*
 * Shows a collapsible list of late reasons for one order, a call button, and a label built from
 * two phone strings. Tapping a row in ReasonAdapter calls setReason, which stores the reason,
 * collapses the list and enables OK. OK stays disabled until then, which keeps its reason!! from
 * failing. OK opens ReasonFormDialogFragment for the chosen reason and order ID. When that form
 * invokes its callback, this dialog runs dismissListener and closes itself.
 */
package io.meldatix.foodcourier.ui.alerts.late_reason

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.DialogFragmentLateReasonBinding
import io.meldatix.foodcourier.models.Reason
import io.meldatix.foodcourier.util.base.BaseDialogFragment
import io.meldatix.foodcourier.util.extensions.gone
import io.meldatix.foodcourier.util.extensions.visible

/**
 * The framework recreates the dialog (rotation, restore) with no reasons and no listener: that one
 * closes at once, with the reason form it held.
 */
class LateReasonDialogFragment(
    private val reasons: List<Reason> = emptyList(),
    private val orderID: Int = 0,
    private val dismissListener: (() -> Unit)? = null
) : BaseDialogFragment<DialogFragmentLateReasonBinding>() {

    /**
     * Null until the first row tap; only the OK button reads it.
     */
    private var reason: Reason? = null

    /**
     * Passes setReason as the row-tap callback. It is built on first use in initRV.
     */
    private val reasonAdapter by lazy {
        ReasonAdapter(::setReason)
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogFragmentLateReasonBinding = DialogFragmentLateReasonBinding.inflate(inflater)

    override fun init() {
        if (dismissListener == null) return dismiss()
        // Back presses and outside taps do not close it, so the reason form's callback is the
        // normal way out.
        isCancelable = false
        setUpUi()
        initRV()
        initListeners()
    }

    private fun initListeners() = binding.run {
        btnOk.setOnClickListener {
            // Shown through the child fragment manager, so the form is nested in this dialog. Its
            // callback runs dismissListener before this dialog dismisses.
            ReasonFormDialogFragment(reason!!, orderID) {
                dismissListener!!()
                dismiss()
            }.show(childFragmentManager, null)
        }

        // Toggles the list, and the arrow follows it: dropdown while hidden, dropup while shown.
        mcvReason.setOnClickListener {
            if (rvUpdates.isVisible) {
                rvUpdates.gone()
                tvReason.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_dropdown),
                    null
                )
            } else {
                rvUpdates.visible()
                tvReason.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_dropup),
                    null
                )
            }
        }

        btnCall.setOnClickListener {
            makeCall()
        }
    }

    private fun makeCall() {
        val intent = Intent(Intent.ACTION_VIEW)
        // Only the first of the two phone strings is dialled here.
        intent.data = Uri.parse("tel:" + getString(R.string.manger_phone1))
        startActivity(intent)
    }

    private fun setUpUi() = binding.run {
        btnOk.isEnabled = false
        // The label's format string takes both phone strings.
        tvLateReasonLabel.text = getString(R.string.late_reason_label, getString(R.string.manger_phone1), getString(R.string.manger_phone2))
    }

    private fun initRV() {
        binding.rvUpdates.adapter = reasonAdapter
        reasonAdapter.setData(reasons)
    }

    /**
     * Runs on every row tap, a repeat tap on the same row included. It resets the arrow to
     * dropdown because it also hides the list.
     */
    private fun setReason(reason: Reason) = binding.run {
        this@LateReasonDialogFragment.reason = reason
        tvReason.text = reason.reason
        rvUpdates.gone()
        btnCall.visible()
        btnOk.isEnabled = true
        tvLateReasonLabel.visible()
        tvReason.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_dropdown),
            null
        )
    }
}
