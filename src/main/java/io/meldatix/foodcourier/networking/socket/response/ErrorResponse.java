/*
 * Socket reply that adds an error message text to the base flags.
 */
package io.meldatix.foodcourier.networking.socket.response;

public class ErrorResponse extends BaseResponse {

    private String msg;

    public String getMessage(){
        return msg;
    }
}
