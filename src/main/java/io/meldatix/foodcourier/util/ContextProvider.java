package io.meldatix.foodcourier.util;

import android.content.Context;

public interface ContextProvider {

    /**
     * Returns a Context for callers that don't hold one of their own.
     */
    Context getContext();
}
