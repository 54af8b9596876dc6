/*
 * Pairs the news list screen with its presenter: the presenter loads briefs and drives the view's
 * loading, error, empty and list states, while the view renders them and passes taps back.
 */
package io.meldatix.foodcourier.ui.news

import io.meldatix.foodcourier.models.NewsBrief
import io.meldatix.foodcourier.ui.BasePresenter
import io.meldatix.foodcourier.ui.BaseView

interface NewsContract {

    interface View :
        BaseView<Presenter> {

        fun setLoadingIndicator(active: Boolean)

        fun showLoadingNewsError(message: String?)

        fun showNews(newsList: List<NewsBrief>)

        fun showNewsDetails(newsId: Int)

        fun showNoNews()
    }

    interface Presenter :
        BasePresenter {
        fun loadNews()
        fun newsDetails(news: NewsBrief)
    }
}
