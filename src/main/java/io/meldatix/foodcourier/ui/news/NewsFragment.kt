/*
 * Shows the news list screen as the view side of the contract. The presenter injects itself
 * through setPresenter; resuming the screen or choosing renew calls subscribe, which reloads the
 * list, and stopping clears pending loads. Results arrive through showNews, showNoNews or
 * showLoadingNewsError, while a row tap goes to the presenter, which calls back into
 * showNewsDetails to open the details screen.
 */
package io.meldatix.foodcourier.ui.news

import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentNewsListBinding
import io.meldatix.foodcourier.models.NewsBrief
import io.meldatix.foodcourier.ui.SimpleDividerItemDecoration
import io.meldatix.foodcourier.ui.newsdetails.NewsDetailsActivity
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.extensions.gone
import io.meldatix.foodcourier.util.extensions.visible

class NewsFragment : BaseFragment<FragmentNewsListBinding>(), NewsContract.View {

    private var presenter: NewsContract.Presenter? = null

    /**
     * Built on first use in init, so setPresenter must run before then or the non-null assertion
     * throws; the adapter keeps the presenter it saw at that moment.
     */
    private val newsAdapter by lazy { NewsAdapter(presenter!!::newsDetails) }

    companion object {
        fun newInstance() = NewsFragment()
    }

    override fun inflateBinding(inflater: LayoutInflater) = FragmentNewsListBinding.inflate(inflater)

    override fun init() {
        setHasOptionsMenu(true)
        initNewsRV()
    }

    private fun initNewsRV() {
        binding.rvNews.run {
            adapter = newsAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(SimpleDividerItemDecoration(requireContext(), false))
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.subscribe()
    }

    override fun onStop() {
        super.onStop()
        presenter?.unsubscribe()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.renew -> {
                // Reloads by the same path as resuming the screen.
                presenter?.subscribe()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun showNews(newsList: List<NewsBrief>) {
        // Hides the empty message that an earlier empty result may have left visible.
        binding.inclErrorLayout.emptyView.gone()
        newsAdapter.setData(newsList)
    }

    override fun showNewsDetails(newsId: Int) {
        val intent = Intent(activity, NewsDetailsActivity::class.java)
        intent.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, newsId)
        startActivity(intent)
    }

    override fun setLoadingIndicator(active: Boolean) {
        binding.inclProgressBar.progressView.visibility = if (active)
            View.VISIBLE
        else
            View.GONE
    }

    override fun showLoadingNewsError(message: String?) {
        // A null message shows nothing.
        message?.let {
            Snackbar.make(binding.root, it, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun showNoNews() {
        binding.inclErrorLayout.emptyView.visible()
        binding.inclErrorLayout.emptyMessage.text = getString(R.string.loading_empty_news)
    }

    override fun setPresenter(presenter: NewsContract.Presenter) {
        this.presenter = presenter
    }
}
