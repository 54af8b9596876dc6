/*
 * Base view holder that keeps a view binding and draws one item through bind.
 */
package io.meldatix.foodcourier.util.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseVH<Item, VB : ViewBinding>(
    protected val binding: VB,
) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(item: Item)
}
