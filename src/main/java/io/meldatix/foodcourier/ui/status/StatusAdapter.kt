/*
 * Shows the four courier statuses as buttons in a list and tracks which one is picked. The
 * selected status and its row position live in the companion object, so every adapter instance
 * shares them, and the init block resets them. Binding disables the selected status's button and
 * records its position. A click moves the selection, rebinds the old row so it is enabled again,
 * and reports the new status to the listener.
 */
package io.meldatix.foodcourier.ui.status

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.ItemStatusBinding
import io.meldatix.foodcourier.models.StatusModel
import io.meldatix.foodcourier.models.User
import io.meldatix.foodcourier.util.base.BaseAdapter
import io.meldatix.foodcourier.util.base.BaseVH

class StatusAdapter(currentStatus: User.Status, private val listener: StatusClickListener) :
    BaseAdapter<StatusModel, ItemStatusBinding, StatusAdapter.StatusVH>() {

    /**
     * Overwrites the shared companion state, which would otherwise still hold the selection left
     * by an earlier adapter.
     */
    init {
        oldClickedPosition = null
        selectedStatus = currentStatus

        items.clear()
        // The list always holds these four entries in this order, so positions 0 to 3 map to FREE,
        // OCCUPIED, BROKEN and OFFLINE.
        items.addAll(
            listOf(
                StatusModel(User.Status.FREE, R.string.label_status_online, R.drawable.ic__status_working, R.color.colorSecondary, R.color.status_working_color),
                StatusModel(User.Status.OCCUPIED, R.string.label_status_lunch, R.drawable.ic_status_dinner, R.color.tree_poppy, R.color.status_launch_color),
                StatusModel(User.Status.BROKEN, R.string.label_status_repair, R.drawable.ic_status_repair, R.color.radical_red, R.color.status_repair_color),
                StatusModel(User.Status.OFFLINE, R.string.label_status_offline, R.drawable.ic_status_working_off, R.color.scarpa_flow, R.color.status_not_working_color)
            )
        )
    }

    inner class StatusVH(binding: ItemStatusBinding) : BaseVH<StatusModel, ItemStatusBinding>(binding) {

        override fun bind(item: StatusModel) {
            val ctx = itemView.context
            binding.viewIndicator.backgroundTintList = ContextCompat.getColorStateList(ctx, item.indicatorColorResource)
            binding.btnStatus.apply {
                backgroundTintList = ContextCompat.getColorStateList(ctx, item.buttonTint)
                setIconResource(item.iconResource)
                text = ctx.getText(item.titleResource)
                // The selected row's button is disabled so it can't be clicked again, and its
                // position is saved so a later click can rebind it.
                if (selectedStatus == item.status) {
                    isEnabled = false
                    oldClickedPosition = absoluteAdapterPosition
                } else
                    isEnabled = true
                setOnClickListener {
                    selectedStatus = item.status
                    isEnabled = false
                    // Example: with BROKEN selected at position 2, a click on FREE at 0 rebinds
                    // row 2, which now binds enabled because selectedStatus is FREE, and then
                    // stores 0.
                    oldClickedPosition?.let { notifyItemChanged(it) }
                    oldClickedPosition = absoluteAdapterPosition
                    listener.onStatusClicked(item.status)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusVH =
        StatusVH(ItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false))


    companion object {
        var selectedStatus: User.Status? = null
        var oldClickedPosition: Int? = null
    }

    interface StatusClickListener{
        fun onStatusClicked(status: User.Status)
    }
}
