/*
 * Lists the seven kinds of navigation target a NavigationItem can carry.
 */
package io.meldatix.foodcourier.models;

public enum NavigationType {
    ORDERS,
    MAP,
    HISTORY,
    NEWS,
    MEMO,
    PROFILE,
    SIGN_OUT
}
