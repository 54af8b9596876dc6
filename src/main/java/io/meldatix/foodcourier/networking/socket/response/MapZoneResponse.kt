/*
 * Holds the zones parsed from the JSON "zones" array, as a mutable ArrayList.
 */
package io.meldatix.foodcourier.networking.socket.response

import com.google.gson.annotations.SerializedName
import io.meldatix.foodcourier.models.Zone

data class MapZoneResponse (

        @SerializedName("zones")
        val zones: ArrayList<Zone>

) : BaseResponse()
