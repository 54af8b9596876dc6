/*
 * Renders news briefs as list rows and reports taps through the onClicked callback the owner
 * passes in. BaseAdapter holds the data; onCreateViewHolder inflates one row binding per holder,
 * and NewsVH.bind restyles that row each time it is given an item.
 */
package io.meldatix.foodcourier.ui.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.ItemNewsBinding
import io.meldatix.foodcourier.models.NewsBrief
import io.meldatix.foodcourier.util.base.BaseAdapter
import io.meldatix.foodcourier.util.base.BaseVH

class NewsAdapter(private val onClicked: (NewsBrief) -> Unit) : BaseAdapter<NewsBrief, ItemNewsBinding, NewsAdapter.NewsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsVH(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class NewsVH(binding: ItemNewsBinding) : BaseVH<NewsBrief, ItemNewsBinding>(binding) {

        override fun bind(item: NewsBrief) {
            with(binding) {
                // Each style is set in both branches, so a recycled row keeps nothing from the
                // item it showed before; unviewed items get the highlight background and a visible
                // indicator.
                rlRoot.setBackgroundResource(if (item.isViewed) R.color.colorPrimary else R.color.white_alpha_5)
                tvvNews.setValueTextAppearance(if (item.isViewed) R.style.TextAppearance_MaterialComponents_Subtitle2_Namba else R.style.TextAppearance_MaterialComponents_Subtitle1_Namba)
                tvvNews.setValueColor(if (item.isViewed) R.color.white_alpha_50 else R.color.colorPrimaryText)
                ivIndicator.visibility = if (item.isViewed) View.GONE else View.VISIBLE
                tvvNews.setValue(item.title)
                tvvNews.setLabel(item.date)
                itemView.setOnClickListener { onClicked(item) }
            }
        }
    }
}
