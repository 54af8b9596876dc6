/*
 * Socket reply carrying the courier's balance as a double from the "balance" key, along with the
 * inherited success and error flags.
 */
package io.meldatix.foodcourier.networking.socket.response;

import com.google.gson.annotations.SerializedName;

public class BalanceResponse extends BaseResponse {

    @SerializedName("balance")
    private double balance;

    public BalanceResponse(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }
}
