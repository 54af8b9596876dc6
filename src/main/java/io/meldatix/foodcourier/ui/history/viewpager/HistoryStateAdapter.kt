/*
 * Builds the history pages for the pager: one per getHistories() entry, in that list's order, each
 * picked by the entry's HistoryType.
 */
package io.meldatix.foodcourier.ui.history.viewpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import io.meldatix.foodcourier.models.HistoryType
import io.meldatix.foodcourier.models.getHistories

/**
 * One page per entry in getHistories(), in that list's order.
 */
class HistoryStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return getHistories().size
    }

    override fun createFragment(position: Int): Fragment {
        // getHistories() is called on each use. The when has no else branch, so a new HistoryType
        // value would not compile here until a page is chosen for it.
        return when(getHistories()[position].first) {
            HistoryType.ALL ->  HistoryCurrentOrAllFragment(HistoryType.ALL)
            HistoryType.CURRENT ->  HistoryCurrentOrAllFragment(HistoryType.CURRENT)
            HistoryType.BY_DATE -> HistoryByDateFragment(HistoryType.BY_DATE)}
    }
}
