package io.meldatix.foodcourier.ui.alerts.late_reason

import android.view.LayoutInflater
import android.view.ViewGroup
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.ItemReasonBinding
import io.meldatix.foodcourier.models.Reason
import io.meldatix.foodcourier.util.base.BaseAdapter
import io.meldatix.foodcourier.util.base.BaseVH

class ReasonAdapter(private val reasonListener: (Reason) -> Unit) :
    BaseAdapter<Reason, ItemReasonBinding, ReasonAdapter.ReasonVH>() {

    // Position of the last selected reason in this adapter's list
    private var lastCheckedPosition: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReasonVH(ItemReasonBinding.inflate(LayoutInflater.from(parent.context), parent, false))


    inner class ReasonVH(binding: ItemReasonBinding) :
        BaseVH<Reason, ItemReasonBinding>(binding) {

        override fun bind(item: Reason) = binding.run {
            tvReason.text = item.reason
            ivRadio.setImageResource( if (item.isChecked)  R.drawable.ic_on else  R.drawable.ic_off)
            itemView.setOnClickListener {
                // When a different row is tapped, that row is marked checked and the previous one
                // unchecked. Only the previous row is redrawn; the tapped row is marked checked
                // and its radio set directly below, the first tap included.
                if (lastCheckedPosition != null) {
                    val position = lastCheckedPosition!!
                    if (position != absoluteAdapterPosition) {
                        items[absoluteAdapterPosition].isChecked = true
                        items[position].isChecked = false
                        notifyItemChanged(position)
                    }
                }
                item.isChecked = true
                ivRadio.setImageResource(R.drawable.ic_on)
                reasonListener(item)
                // The position is stored after the listener runs, so the next tap is compared
                // against this row.
                lastCheckedPosition = absoluteAdapterPosition
            }
        }
    }
}
