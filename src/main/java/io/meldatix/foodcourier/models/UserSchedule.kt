/*
 * Holds nullable work start and end times as strings, plus a flag for showing a schedule warning.
 */
package io.meldatix.foodcourier.models

data class UserSchedule(
    val workTimeStart: String?,
    val workTimeEnd: String?,
    val isShowScheduleWarning: Boolean
)
