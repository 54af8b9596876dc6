/*
 * Wraps the JSON "data" object and exposes it only as a History, which HistoryDto.toHistory builds
 * anew on each getHistory call.
 */
package io.meldatix.foodcourier.networking.socket.response

import com.google.gson.annotations.SerializedName
import io.meldatix.foodcourier.models.History

data class HistoryResponse(
    @SerializedName("data")
    private val history: HistoryDto
) : BaseResponse() {
    fun getHistory(): History = history.toHistory()
}
