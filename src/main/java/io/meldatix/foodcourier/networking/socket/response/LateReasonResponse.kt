package io.meldatix.foodcourier.networking.socket.response

import com.google.gson.annotations.SerializedName
import io.meldatix.foodcourier.models.Reason

/**
 * Unlike the other socket responses here, this does not extend BaseResponse.
 */
data class LateReasonResponse(
    @SerializedName("reasons")
    val reasons: List<Reason>
)
