/*
 * Carries the server's answer to whether an order is late.
 */
package io.meldatix.foodcourier.networking.socket.response

data class CheckOrderLateResponse (

    val isLate: Boolean

) : BaseResponse()
