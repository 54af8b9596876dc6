/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat, and
 * compares two date strings. Each call builds a new formatter in the default locale and time zone.
 */
package io.meldatix.foodcourier.util

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Time fields are separated by dots here, unlike DATE_TIME_PATTERN, which uses colons.
 */
const val REQUEST_DATE_PATTERN = "dd.MM.yyyy HH.mm.ss"
const val DD_MM_YYYY_PATTERN = "dd.MM.yyyy"
const val DATE_TIME_PATTERN = "dd.MM.yyyy HH:mm"

/**
 * Parses with one pattern and formats with another. SimpleDateFormat.parse throws ParseException
 * on text it cannot read, so the safe call does not catch bad input.
 */
fun String.getDateByPattern(
    patternFrom: String = DATE_TIME_PATTERN,
    patternTo: String = DATE_TIME_PATTERN,
): String? = SimpleDateFormat(patternFrom).parse(this)
    ?.getDateByPattern(patternTo)

fun Date.getDateByPattern(pattern: String = DATE_TIME_PATTERN): String = SimpleDateFormat(pattern).format(this)

/**
 * The Long is formatted as epoch milliseconds.
 */
fun Long.getDateByPattern(pattern: String = DATE_TIME_PATTERN): String = SimpleDateFormat(pattern).format(this)

fun String.isAfterDate(comparableDate: String, datePatterns: String = DATE_TIME_PATTERN): Boolean {
    val compareDate = SimpleDateFormat(datePatterns).parse(this);
    val date = SimpleDateFormat(datePatterns).parse(comparableDate);
    Log.e("isAfterDate", "${compareDate} -> ${date} -> ${compareDate?.after(date)}")

    // The comparison is strict, so equal timestamps return false.
    return compareDate?.after(date) ?: false
}
