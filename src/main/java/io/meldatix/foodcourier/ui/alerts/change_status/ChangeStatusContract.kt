/*
 * Pairs a change-status view, which must offer updateStatus, with a presenter that adds nothing to
 * BasePresenter.
 */
package io.meldatix.foodcourier.ui.alerts.change_status

import io.meldatix.foodcourier.ui.BasePresenter
import io.meldatix.foodcourier.ui.BaseView

interface ChangeStatusContract {

    interface View : BaseView<Presenter> {

        fun updateStatus()

    }

    interface Presenter : BasePresenter
}
