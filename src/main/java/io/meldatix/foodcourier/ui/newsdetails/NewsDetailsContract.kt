/*
 * Defines the two sides of the news-details screen: a view that shows an item, a loading indicator
 * or an error, and a presenter that loads an item by id.
 */
package io.meldatix.foodcourier.ui.newsdetails

import io.meldatix.foodcourier.models.NewsDetails
import io.meldatix.foodcourier.ui.BasePresenter
import io.meldatix.foodcourier.ui.BaseView

interface NewsDetailsContract {

    interface View : BaseView<Presenter> {

        fun showNews(news: NewsDetails)

        fun setLoadingIndicator(active: Boolean)

        fun showLoadingNewsError(message: String)
    }

    interface Presenter : BasePresenter {

        fun loadNewsDetails(id: Int)
    }
}
