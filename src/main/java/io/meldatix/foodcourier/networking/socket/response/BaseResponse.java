/*
 * Shared base for socket replies: Gson fills the success flag and, from "show_error", the error
 * flag that subclasses inherit.
 */
package io.meldatix.foodcourier.networking.socket.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    private boolean success;
    @SerializedName("show_error")
    private boolean isError;

    public boolean isSuccess() {
        return success;
    }

    public boolean isError(){
        return isError;
    }
}
