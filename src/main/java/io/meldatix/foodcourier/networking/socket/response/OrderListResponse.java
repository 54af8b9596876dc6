/*
 * Socket reply carrying a list of orders, returned as-is and null when the reply omits it.
 */
package io.meldatix.foodcourier.networking.socket.response;

import io.meldatix.foodcourier.models.Order;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    private List<Order> orders;

    public List<Order> getOrderList() {
        return orders;
    }
}
