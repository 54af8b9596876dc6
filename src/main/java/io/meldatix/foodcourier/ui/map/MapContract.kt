/*
 * Declares the map screen's view, which receives a list of zones, and the presenter that feeds it.
 */
package io.meldatix.foodcourier.ui.map

import io.meldatix.foodcourier.models.Zone
import io.meldatix.foodcourier.ui.BaseRemotePresenter
import io.meldatix.foodcourier.ui.BaseRemoteView

interface MapContract {

    interface View : BaseRemoteView<List<Zone>, Presenter>

    interface Presenter : BaseRemotePresenter
}
