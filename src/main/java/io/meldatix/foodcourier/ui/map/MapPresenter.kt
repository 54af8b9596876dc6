/*
 * Loads the zones for the current session off the main thread and passes either the list or the
 * error to the map view on the UI scheduler. The presenter registers itself with the view when
 * constructed; the view calls subscribe to start a load and unsubscribe to cancel pending work.
 */
package io.meldatix.foodcourier.ui.map

import android.os.Handler
import android.os.Looper
import io.meldatix.foodcourier.networking.MapResource
import io.meldatix.foodcourier.util.SessionProvider
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class MapPresenter(
    private val view: MapContract.View,
    private val mapResource: MapResource,
    private val sessionProvider: SessionProvider,
    private val schedulerProvider: BaseSchedulerProvider
) : MapContract.Presenter {
    private val handler = Handler(Looper.getMainLooper())

    private val zonesLoader = Runnable {
        loadResource()
    }

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
        handler.removeCallbacks(zonesLoader)
        loadResource()
    }

    override fun unsubscribe() {
        handler.removeCallbacks(zonesLoader)
        // clear, unlike dispose, keeps the container usable for the next subscribe.
        compositeDisposable.clear()
    }

    override fun loadResource() {
        view.setLoadingIndicator(true)
        compositeDisposable.add(
            mapResource.getZones(sessionProvider.getSession())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        view.setLoadingIndicator(false)
                        view.showResource(it)
                    },
                    { e ->
                        view.setLoadingIndicator(false)
                        // Both outcomes turn the loading indicator off; a null error message is
                        // passed on as an empty string.
                        view.showLoadingResourceError(e.message.orEmpty())
                    }
                )
        )
    }
}
