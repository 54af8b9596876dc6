/*
 * Accepts the IDs of the currently active orders as a list.
 */
package io.meldatix.foodcourier.util;

import java.util.List;

public interface ActiveOrdersProvider {

    void setCurrentOrderIds(List<Integer> orderIds);
}
