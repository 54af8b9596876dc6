/*
 * Server reply carrying one news item's title, HTML content, optional image and date.
 */
package io.meldatix.foodcourier.networking.socket.response

class NewsDetailsResponse(

        val title: String,
        val content: String,
        val image: String?,
        val date: String

) : BaseResponse()
