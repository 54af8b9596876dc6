/*
 * Carries a single rating value, as a Double, from a response.
 */
package io.meldatix.foodcourier.networking.socket.response

data class RatingResponse (

        val rating: Double

) : BaseResponse()
