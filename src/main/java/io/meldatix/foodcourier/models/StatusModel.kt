/*
 * Immutable value that pairs a User.Status with four integer display values and is compared by
 * content.
 */
package io.meldatix.foodcourier.models

data class StatusModel(
    val status: User.Status,
    val titleResource: Int,
    val iconResource: Int,
    val indicatorColorResource: Int,
    val buttonTint: Int
)
