/*
 * Shows one news item supplied by the presenter. newInstance stores the id in the arguments. Each
 * onResume reads that id, subscribes the presenter and asks it to load, so the item is fetched
 * again on every resume; onPause unsubscribes. The presenter attaches itself through setPresenter
 * and then calls back showNews, setLoadingIndicator and showLoadingNewsError.
 */
package io.meldatix.foodcourier.ui.newsdetails

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.snackbar.Snackbar
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentNewsDetailsBinding
import io.meldatix.foodcourier.models.NewsDetails
import io.meldatix.foodcourier.util.base.BaseFragment
import java.util.Locale

class NewsDetailsFragment : BaseFragment<FragmentNewsDetailsBinding>(), NewsDetailsContract.View {

    override fun init() {
    }

    /**
     * Stays null until a presenter calls setPresenter, and until then the lifecycle calls on it
     * are skipped.
     */
    private var presenter: NewsDetailsContract.Presenter? = null

    override fun onResume() {
        super.onResume()
        // getInt gives 0 if the key is absent, and arguments!! throws if the fragment was built
        // without any arguments.
        val newsId = arguments!!.getInt(ARG_NEWS_ID)
        presenter?.subscribe()
        presenter?.loadNewsDetails(newsId)
    }

    override fun onPause() {
        super.onPause()
        presenter?.unsubscribe()
    }

    override fun setPresenter(presenter: NewsDetailsContract.Presenter) {
        this.presenter = presenter
    }

    override fun showNews(news: NewsDetails) {
        binding.content.text = Html.fromHtml(news.content)
        binding.title.text = news.title.uppercase(Locale.getDefault())
        binding.date.text = news.date
    }

    override fun setLoadingIndicator(active: Boolean) {
        binding.inclProgressBar.progressView.visibility = if (active) View.VISIBLE else View.GONE
    }

    override fun showLoadingNewsError(message: String) {
        Snackbar.make(binding.root, R.string.loading_error, Snackbar.LENGTH_SHORT).show()
    }

    companion object {
        private const val ARG_NEWS_ID = "ARG_NEWS_ID"

        @JvmStatic
        fun newInstance(newsId: Int): NewsDetailsFragment {
            val bundle = Bundle()
            bundle.putInt(ARG_NEWS_ID, newsId)
            val fragment = NewsDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun inflateBinding(inflater: LayoutInflater) = FragmentNewsDetailsBinding.inflate(inflater)
}
