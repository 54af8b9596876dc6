/*
 * Holds per-shift totals as sum and count pairs for cafe, shop, surcharge and violation entries,
 * plus an overall total; every field defaults to zero, so History() is an empty record.
 */
package io.meldatix.foodcourier.models

data class History(
    val cafeSum: Int = 0,
    val cafeCount: Int = 0,
    val shopSum: Int = 0,
    val shopCount: Int = 0,
    val surchargeSum: Double = 0.0,
    val surchargeCount: Int = 0,
    val violationSum: Int = 0,
    val violationCount: Int = 0,
    val total: Double = 0.0
)
