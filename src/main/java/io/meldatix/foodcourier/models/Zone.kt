/*
 * Gson-mapped zone record in which each SerializedName fixes the JSON key, so renaming a property
 * keeps parsing intact.
 */
package io.meldatix.foodcourier.models

import com.google.gson.annotations.SerializedName

data class Zone(
    @SerializedName("cost") val cost: Double,
    @SerializedName("geom") val geom: Geom,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?
)
