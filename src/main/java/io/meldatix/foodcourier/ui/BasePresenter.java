/*
 * Presenter contract made of two no-argument calls, subscribe and unsubscribe.
 */
package io.meldatix.foodcourier.ui;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
