/*
 * Loads one news item with the current session and reports the result to the view. Construction
 * registers the presenter with the view. Each load runs on the computation scheduler, delivers on
 * the UI scheduler, and is kept in a shared CompositeDisposable, so unsubscribe cancels any
 * pending load.
 */
package io.meldatix.foodcourier.ui.newsdetails

import io.meldatix.foodcourier.MonitoringClient
import io.meldatix.foodcourier.networking.NewsResource
import io.meldatix.foodcourier.networking.socket.SocketClient
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class NewsDetailsPresenter(
    private val newsResource: NewsResource,
    private val view: NewsDetailsContract.View,
    private val sessionProvider: SessionProvider,
    private val schedulerProvider: BaseSchedulerProvider
) : NewsDetailsContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes the current subscriptions but leaves the container usable, so a load
        // after the next resume can still be added.
        compositeDisposable.clear()
    }

    override fun loadNewsDetails(id: Int) {
        view.setLoadingIndicator(true)

        compositeDisposable.add(
            newsResource.getNewsDetails(
                sessionProvider.getSession(),
                id
            )
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { newsItem ->
                        view.setLoadingIndicator(false)
                        view.showNews(
                            newsItem
                        )
                    },
                    {
                        // Only errors other than missing connectivity go to monitoring. Every
                        // error hides the indicator and shows an error, passing an empty message
                        // when the throwable has none.
                        if (it !is SocketClient.NoInternetException) {
                            MonitoringClient.sendError("load_news_details_error", it)
                        }
                        view.setLoadingIndicator(false)
                        view.showLoadingNewsError(it.message ?: "")
                    }
                )
        )
    }
}
