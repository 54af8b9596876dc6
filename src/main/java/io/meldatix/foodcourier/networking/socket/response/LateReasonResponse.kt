/*
 * Holds the list of late reasons read from the JSON "reasons" array.
 */
package io.meldatix.foodcourier.networking.socket.response

import com.google.gson.annotations.SerializedName
import io.meldatix.foodcourier.models.Reason

data class LateReasonResponse(
    @SerializedName("reasons")
    val reasons: List<Reason>
) : BaseResponse()
