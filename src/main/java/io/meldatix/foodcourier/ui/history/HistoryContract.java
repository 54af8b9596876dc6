/*
 * Pairs the history screen's view and presenter. The view shows a History resource, and the
 * presenter loads history for a HistoryRequest or refreshes it.
 */
package io.meldatix.foodcourier.ui.history;

import io.meldatix.foodcourier.models.History;
import io.meldatix.foodcourier.networking.request.HistoryRequest;
import io.meldatix.foodcourier.ui.BaseRemotePresenter;
import io.meldatix.foodcourier.ui.BaseRemoteView;

public interface HistoryContract {

    interface View extends BaseRemoteView<History, Presenter> {
    }

    interface Presenter extends BaseRemotePresenter {

        void getHistory(HistoryRequest request);

        void refreshHistory();
    }
}
