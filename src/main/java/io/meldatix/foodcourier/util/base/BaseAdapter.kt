/*
 * Base RecyclerView adapter that keeps its rows in one list and hands each one to its view
 * holder's bind.
 */
package io.meldatix.foodcourier.util.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseAdapter<Item, VB : ViewBinding, VH : BaseVH<Item, VB>> :
    RecyclerView.Adapter<VH>() {

    protected var items: ArrayList<Item> = arrayListOf()

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * An empty list returns early. Otherwise only the appended range is announced, starting at the
     * old size.
     */
    open fun addData(items: ArrayList<Item>) {
        if (items.isEmpty()) {
            return
        }
        val index = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(index, items.size)
    }

    open fun setData(items: List<Item>) {
        // Copies the list, so later changes to the caller's list do not affect the adapter.
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

}
