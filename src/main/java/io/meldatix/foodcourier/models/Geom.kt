/*
 * Holds a geometry parsed from JSON by Gson: an optional type name and coordinates nested three
 * lists deep.
 */
package io.meldatix.foodcourier.models

import com.google.gson.annotations.SerializedName

data class Geom(
    @SerializedName("coordinates") val coordinates: List<List<List<Double>>>,
    @SerializedName("type") val type: String?
)
