/*
 * Binds order menu lines into list rows. Each row shows the title, quantity and price, and a
 * container count only when that count is non-zero.
 */
package io.meldatix.foodcourier.ui.orderdetails

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.ItemMenuBinding
import io.meldatix.foodcourier.models.Menu
import io.meldatix.foodcourier.util.base.BaseAdapter
import io.meldatix.foodcourier.util.base.BaseVH
import io.meldatix.foodcourier.util.extensions.gone
import io.meldatix.foodcourier.util.extensions.visible

class MenuAdapter : BaseAdapter<Menu, ItemMenuBinding, MenuAdapter.MenuVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuVH {
        // The parent supplies the layout params, but passing false leaves attaching the row to the
        // list.
        val binding = ItemMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuVH(binding)
    }

    inner class MenuVH(binding: ItemMenuBinding) : BaseVH<Menu, ItemMenuBinding>(binding) {

        @SuppressLint("SetTextI18n")
        override fun bind(item: Menu) {
            binding.tvTitle.text = item.title
            binding.tvQuantity.text = item.quantity
            // A count of 0 hides the container label. A count of 1 uses the singular string, and
            // any other value uses the plural one; for example, 3 formats the plural string with
            // 3.
            if (item.containerQuantity == 0) {
                binding.tvContainerQuantity.gone()
            } else {
                binding.tvContainerQuantity.visible()
                binding.tvContainerQuantity.text = with(binding.tvContainerQuantity.context) {
                    getString(
                        if (item.containerQuantity == 1) R.string.container_with_value else R.string.containers_with_value,
                        item.containerQuantity
                    )
                }
            }
            // price is turned into text with toString before it is formatted into the currency
            // string resource, so it appears in that plain string form.
            binding.tvPrice.text = binding.tvPrice.context.getString(R.string.value_with_som_string_param, item.price.toString())
        }
    }
}
