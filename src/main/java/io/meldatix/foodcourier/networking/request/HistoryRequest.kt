/*
 * Holds a history query: a required type, with optional start and end dates.
 */
package io.meldatix.foodcourier.networking.request

import io.meldatix.foodcourier.models.HistoryType

data class HistoryRequest(
    val dateStart: String? = null,
    val dateEnd: String? = null,
    val type: HistoryType
)
