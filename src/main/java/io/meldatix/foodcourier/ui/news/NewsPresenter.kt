/*
 * Loads the news list for the current session and sends each outcome to the view. Building the
 * presenter registers it with its view; subscribe starts a load and unsubscribe drops any load
 * still running.
 */
package io.meldatix.foodcourier.ui.news

import android.util.Log

import io.meldatix.foodcourier.MonitoringClient
import io.meldatix.foodcourier.models.NewsBrief
import io.meldatix.foodcourier.networking.NewsResource
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class NewsPresenter(
    private val newsResource: NewsResource,
    private val view: NewsContract.View,
    private val sessionProvider: SessionProvider,
    private val schedulerProvider: BaseSchedulerProvider
) : NewsContract.Presenter {

    /**
     * Holds running loads; clear disposes them but leaves the container usable for later loads.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
        loadNews()
    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }

    override fun loadNews() {
        view.setLoadingIndicator(true)
        // The request runs on the computation scheduler and its result is delivered on the one
        // from ui(), where the view methods are called.
        compositeDisposable.add(
            newsResource.getNewsList(sessionProvider.session)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { result ->
                        Log.e("newsLoad", "called")
                        view.setLoadingIndicator(false)
                        // An empty result shows the empty message rather than an empty list.
                        if (result.isEmpty()) {
                            view.showNoNews()
                        } else {
                            view.showNews(result)
                        }
                    },
                    { error ->
                        MonitoringClient.sendError("load_news_list_error", error)
                        view.setLoadingIndicator(false)
                        // The error is also sent to monitoring first; a null message leads the
                        // view to show nothing.
                        view.showLoadingNewsError(error.message)
                    }
                )
        )
    }

    override fun newsDetails(news: NewsBrief) {
        // Only the primary key is passed on to the view.
        view.showNewsDetails(news.primaryKey)
    }
}
