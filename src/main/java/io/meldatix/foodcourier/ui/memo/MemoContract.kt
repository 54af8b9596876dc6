/*
 * Pairs the memo screen's view, which receives a list of memos, with its presenter.
 */
package io.meldatix.foodcourier.ui.memo

import io.meldatix.foodcourier.models.Memo
import io.meldatix.foodcourier.ui.BaseRemotePresenter
import io.meldatix.foodcourier.ui.BaseRemoteView

interface MemoContract {

    interface View : BaseRemoteView<List<Memo>, Presenter>

    interface Presenter : BaseRemotePresenter
}
