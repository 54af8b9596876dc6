/*
 * Fetches memos for the current session on the IO scheduler and delivers them to the view on the
 * UI scheduler, switching the loading indicator on before each request and off when it ends.
 * Requests are held in a composite disposable, and unsubscribe clears it and removes posted loader
 * runs so results stop reaching a paused view.
 */
package io.meldatix.foodcourier.ui.memo

import android.os.Handler
import android.os.Looper
import io.meldatix.foodcourier.networking.MemoResources
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class MemoPresenter constructor(
    private val view: MemoContract.View,
    private val memoResources: MemoResources,
    private val sessionProvider: SessionProvider,
    private val schedulerProvider: BaseSchedulerProvider,
) : MemoContract.Presenter {

    private val handler = Handler(Looper.getMainLooper())

    private val memosLoader = Runnable { loadResource() }

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
        // Drops any pending posted run of the loader before starting a new load.
        handler.removeCallbacks(memosLoader)
        loadResource()
        memosLoader.run()
    }

    override fun unsubscribe() {
        handler.removeCallbacks(memosLoader)
        compositeDisposable.clear()
    }

    override fun loadResource() {
        view.setLoadingIndicator(true)

        val disposable = memoResources.getMemos(sessionProvider.session)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ list ->
                view.setLoadingIndicator(false)
                view.showResource(list)
            }, { e ->
                view.setLoadingIndicator(false)
                // A throwable without a message gives an empty snackbar text rather than null.
                view.showLoadingResourceError(e.message.orEmpty())
            })
        compositeDisposable.add(disposable)
    }
}
