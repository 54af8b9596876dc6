/*
 * Declares session-keyed order operations: listing orders, fetching one order or the last order
 * id, changing an order's status along with the courier's location, and fetching or submitting
 * lateness reasons. Every result arrives as a Single.
 */
package io.meldatix.foodcourier.networking;

import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.Reason;
import io.meldatix.foodcourier.util.LatLon;
import io.reactivex.Single;

import java.util.List;

public interface OrderResource {

    Single<List<Order>> getOrderList(String session);

    Single<Order> getOrder(String session, int orderId);

    Single<Integer> getLastOrderId(String session);

    Single<Boolean> setStatus(String session, int orderId, Order.Status status, LatLon location, Boolean isInCafe);
    Single<List<Reason>> getLateReasons(String session);
    Single<Boolean> sendLateReason(String session, int orderId, int reasonId, String comment);

}
