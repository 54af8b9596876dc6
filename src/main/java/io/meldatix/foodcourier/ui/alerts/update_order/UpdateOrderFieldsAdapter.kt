/*
 * Renders a list of string resource ids as rows of text. Each row is one view holder that resolves
 * its id against its own context when bound. The item list and the bind dispatch come from
 * BaseAdapter and BaseVH.
 */
package io.meldatix.foodcourier.ui.alerts.update_order

import android.view.LayoutInflater
import android.view.ViewGroup
import io.meldatix.foodcourier.databinding.ItemUpdateOrderFieldsBinding
import io.meldatix.foodcourier.util.base.BaseAdapter
import io.meldatix.foodcourier.util.base.BaseVH

class UpdateOrderFieldsAdapter :
    BaseAdapter<Int, ItemUpdateOrderFieldsBinding, UpdateOrderFieldsAdapter.UpdateOrderFieldsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateOrderFieldsVH {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemUpdateOrderFieldsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return UpdateOrderFieldsVH(binding)
    }

    inner class UpdateOrderFieldsVH(binding: ItemUpdateOrderFieldsBinding) :
        BaseVH<Int, ItemUpdateOrderFieldsBinding>(binding) {
        // item is a string resource id
        override fun bind(item: Int) {
            with(binding) {
                // getString throws Resources.NotFoundException if the id does not name a string
                // resource.
                tvField.text = itemView.context.getString(item)
            }
        }
    }
}
