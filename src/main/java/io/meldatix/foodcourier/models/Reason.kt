package io.meldatix.foodcourier.models

import com.google.gson.annotations.SerializedName

/**
 * `isChecked` is mutable and part of equality, so changing it while the object sits in a
 * hash-based collection breaks lookup.
 */
data class Reason(
    @SerializedName("id") val id: Int,
    @SerializedName("reason") val reason: String,
    var isChecked: Boolean = false
)
