/*
 * Socket reply holding the newest order id, read from the "last_id" key.
 */
package io.meldatix.foodcourier.networking.socket.response;

import com.google.gson.annotations.SerializedName;

public class LastOrderIdResponse extends BaseResponse {

    @SerializedName("last_id")
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
