/*
 * View contract for a resource of type R: show it, show an error message, or toggle loading.
 */
package io.meldatix.foodcourier.ui;

public interface BaseRemoteView<R, P> extends BaseView<P> {

    void showResource(R resource);

    void showLoadingResourceError(String errorMessage);

    void setLoadingIndicator(boolean active);
}
