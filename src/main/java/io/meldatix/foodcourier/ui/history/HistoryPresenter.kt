/*
 * Loads history for the view from UserResource with the current session. The work runs on the
 * computation scheduler and results are delivered on the UI scheduler. The constructor registers
 * itself with the view. Each request is remembered so refreshHistory can replay it. Pending calls
 * are held in compositeDisposable until unsubscribe clears them.
 */
package io.meldatix.foodcourier.ui.history

import io.meldatix.foodcourier.MonitoringClient
import io.meldatix.foodcourier.networking.UserResource
import io.meldatix.foodcourier.networking.request.HistoryRequest
import io.meldatix.foodcourier.networking.socket.SocketClient
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class HistoryPresenter(
    private val mUserResource: UserResource,
    private val mView: HistoryContract.View,
    private val mSessionProvider: SessionProvider,
    private val mSchedulerProvider: BaseSchedulerProvider
) : HistoryContract.Presenter {

    private val compositeDisposable = CompositeDisposable()
    private var historyRequestParams: HistoryRequest? = null

    override fun unsubscribe() {
        // clear, unlike dispose, leaves the container usable, so later getHistory calls still get
        // tracked.
        compositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {}

    override fun loadResource() {
        mView.setLoadingIndicator(true)
    }

    override fun getHistory(historyRequest: HistoryRequest) {
        // The request is saved before it runs, so refreshHistory replays it even after a failure.
        historyRequestParams = historyRequest
        mView.setLoadingIndicator(true)
        val disposable = mUserResource
            .getHistory(mSessionProvider.getSession(), historyRequest)
            .subscribeOn(mSchedulerProvider.computation())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({
                mView.setLoadingIndicator(false)
                mView.showResource(it)
            }, { e ->
                if (e is SocketClient.NoInternetException)
                    MonitoringClient.sendError("load_history_error ", e)
                mView.setLoadingIndicator(false)
                mView.showLoadingResourceError(e.message)
            })
        compositeDisposable.add(disposable)
    }

    override fun refreshHistory() {
        // Does nothing until getHistory has been called once.
        historyRequestParams?.let { getHistory(it) }
    }
}
