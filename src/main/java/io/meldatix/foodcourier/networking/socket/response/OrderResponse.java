/*
 * Socket reply wrapping a single order deserialized by Gson.
 */
package io.meldatix.foodcourier.networking.socket.response;

import io.meldatix.foodcourier.models.Order;

public class OrderResponse extends BaseResponse {

    private Order order;

    public Order getOrder() {
        return order;
    }
}
