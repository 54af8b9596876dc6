/*
 * Socket reply to a login, carrying the session string, cab number, user name, a count of open
 * orders and a numeric courier status that getStatus turns into a User.Status.
 */
package io.meldatix.foodcourier.networking.socket.response;

import com.google.gson.annotations.SerializedName;

import io.meldatix.foodcourier.models.User;

public class LoginResponse extends BaseResponse {

    private int status;
    private String session;
    @SerializedName("cab_number")
    private int cabNumber;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("open_orders")
    private int openOrders;

    public User.Status getStatus() {
        // Code 6 means occupied and 7 broken; every other value, including a status that is absent
        // and so stays 0, maps to FREE.
        switch (status) {
            case 6:
                return User.Status.OCCUPIED;
            case 7:
                return User.Status.BROKEN;
            default:
                return User.Status.FREE;
        }
    }

    public String getSession() {
        return session;
    }

    public int getCabNumber() {
        return cabNumber;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Indicates, whether current courier has any open orders
     *
     * @return true, if the user has open orders; false, otherwise
     */
    public boolean hasOrders(){
        return openOrders > 0;
    }
}
