/*
 * Pairs each HistoryType with the string resource id of its label, and exposes that fixed list in
 * declaration order through getHistories.
 */
@file:JvmName("HistoryTypeKt")

package io.meldatix.foodcourier.models

import io.meldatix.foodcourier.R

/**
 * Returns the same read-only list instance on every call.
 */
fun getHistories() = histories

private val histories =
    listOf(
        HistoryType.CURRENT to R.string.current_shift,
        HistoryType.ALL to R.string.shift_all_time,
        HistoryType.BY_DATE to R.string.shift_by_date,
    )
