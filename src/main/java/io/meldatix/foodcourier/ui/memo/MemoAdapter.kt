/*
 * Binds memo records to expandable rows: a tap shows or hides the HTML description and turns the
 * arrow 90 degrees while open. The open state lives on the memo in the adapter's item list, so a
 * reused holder restores each row's own state in bind.
 */
package io.meldatix.foodcourier.ui.memo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.meldatix.foodcourier.databinding.ItemMemoBinding
import io.meldatix.foodcourier.models.Memo
import io.meldatix.foodcourier.util.base.BaseAdapter
import io.meldatix.foodcourier.util.base.BaseVH
import io.meldatix.foodcourier.util.extensions.gone
import io.meldatix.foodcourier.util.extensions.setHtml
import io.meldatix.foodcourier.util.extensions.visible

class MemoAdapter : BaseAdapter<Memo, ItemMemoBinding, MemoAdapter.MemoVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemoVH = MemoVH(
        ItemMemoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    inner class MemoVH(binding: ItemMemoBinding) : BaseVH<Memo, ItemMemoBinding>(binding) {

        override fun bind(item: Memo) = with(binding) {
            tvTitle.text = item.title
            tvDescription.setHtml(item.message.orEmpty())
            // Visibility and the arrow come from the item's stored state, because this holder is
            // reused for other rows.
            tvDescription.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
            ivExpand.rotation = if (item.isExpanded) 90f else 0f

            // Captured by the click listener below, so each tap toggles from the state the row was
            // last bound or tapped into.
            var isExpand = item.isExpanded

            itemView.setOnClickListener {
                if (isExpand) {
                    tvDescription.gone()
                    ivExpand.rotation = 0f
                    isExpand = false
                    // Writing back to the list item keeps the choice when the row scrolls away and
                    // is bound again.
                    items[absoluteAdapterPosition].isExpanded = false
                } else {
                    tvDescription.visible()
                    ivExpand.rotation = 90f
                    isExpand = true
                    items[absoluteAdapterPosition].isExpanded = true
                }
            }
        }
    }
}
