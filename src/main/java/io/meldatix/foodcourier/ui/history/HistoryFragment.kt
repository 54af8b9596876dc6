/*
 * Shows history pages in a ViewPager2 with a TabLayout whose titles and icons come from
 * getHistories(). init builds the pager and attaches the tabs before spacing them, because the
 * spacing loop works on the tab views that attach() creates. The presenter arrives through
 * setPresenter and is unsubscribed in onPause. The contract callbacks for loading, results and
 * errors do nothing here.
 */
package io.meldatix.foodcourier.ui.history

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentHistoryBinding
import io.meldatix.foodcourier.models.HistoryType
import io.meldatix.foodcourier.models.getHistories
import io.meldatix.foodcourier.ui.history.viewpager.HistoryStateAdapter
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.extensions.getDp
import io.meldatix.foodcourier.models.History

class HistoryFragment : BaseFragment<FragmentHistoryBinding>(), HistoryContract.View {

    private lateinit var presenter: HistoryContract.Presenter

    private val historyStateAdapter: HistoryStateAdapter by lazy { HistoryStateAdapter(this) }

    companion object {
        fun newInstance() = HistoryFragment()
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) =
        FragmentHistoryBinding.inflate(layoutInflater)

    override fun init() {
        setUpUI()
    }

    private fun setUpUI() {
        initListeners()
        // This must precede setUpTabLayout. Until attach() runs tabCount is 0, so no spacing would
        // be applied.
        initViewPager()
        setUpTabLayout()
    }

    private fun initViewPager() {
        binding.viewPager.adapter = historyStateAdapter
        TabLayoutMediator(binding.tlHistory, binding.viewPager) { tab, position ->
            when (getHistories()[position].first) {
                HistoryType.CURRENT -> tab.text = getString(getHistories()[position].second)
                HistoryType.ALL -> tab.text = getString(getHistories()[position].second)
                HistoryType.BY_DATE -> {
                    tab.text = getString(getHistories()[position].second)
                    tab.setIcon(R.drawable.ic_calendar)
                }
            }
        }.attach()
    }

    private fun initListeners() {
        tabLayoutListener()
    }

    // Spaces out the tabs; the third tab gets no margin or padding
    private fun setUpTabLayout() {
        with(binding.tlHistory) {
            val tabs = tabCount
            if (tabs > 0) {
                var i = 0
                do {
                    i++
                    val vg = getChildAt(0) as ViewGroup
                    val tabChild = vg.getChildAt(i - 1)
                    val lp = tabChild.layoutParams as ViewGroup.MarginLayoutParams
                    // With 4 tabs, tabs 1, 2 and 4 get a 10dp right margin and 14dp side padding,
                    // while tab 3 gets neither.
                    if (i != 3) {
                        lp.setMargins(0, 0, getDp(10), 0)
                        tabChild.setPadding(getDp(14), 0, getDp(14), 0)
                    } else {
                        lp.setMargins(0, 0, getDp(0), 0)
                        tabChild.setPadding(0, 0, 0, 0)
                    }
                    tabChild.requestLayout()
                } while (i < tabs)
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
        // presenter is lateinit, so this throws if setPresenter was never called before the first
        // pause.
        presenter.unsubscribe()
    }

    override fun setPresenter(presenter: HistoryContract.Presenter) {
        this.presenter = presenter
    }

    override fun setLoadingIndicator(active: Boolean) {

    }

    override fun showResource(history: History) {
    }

    override fun showLoadingResourceError(message: String?) {

    }

    private fun tabLayoutListener() {

    }
}
