/*
 * Splits one Date into a separate date string and time string. Each part has its own pattern, and
 * the defaults are day.month.year and 24-hour hours and minutes.
 */
package io.meldatix.foodcourier.util.datetime

import java.text.SimpleDateFormat
import java.util.Date

const val DATE_FORMAT = "dd.MM.yyyy"
const val TIME_FORMAT = "HH:mm"

fun Date.getDateTime(
    dateFormat: String = DATE_FORMAT,
    timeFormat: String = TIME_FORMAT,
): Pair<String, String> {
    val datePattern = SimpleDateFormat(dateFormat)
    val timePattern = SimpleDateFormat(timeFormat)

    return datePattern.format(this) to timePattern.format(this)
}
