/*
 * Presenter contract that adds loadResource to BasePresenter's subscribe and unsubscribe.
 */
package io.meldatix.foodcourier.ui;

public interface BaseRemotePresenter extends BasePresenter {

    void loadResource();
}
