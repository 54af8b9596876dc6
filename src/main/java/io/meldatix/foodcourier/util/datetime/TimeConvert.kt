/*
 * Turns a count of minutes into Russian text of days, hours and minutes. Zero leading units are
 * left out, and any negative count shows as zero minutes.
 */
package io.meldatix.foodcourier.util.datetime

interface TimeConvert {

    fun getTimeText(minute: Int): String

    class Base : TimeConvert {

        override fun getTimeText(minute: Int): String {
            // For example, 1500 minutes gives 1 day, 25 % 24 = 1 hour and 0 minutes, which reads
            // "1 д 1 ч 0 мин".
            val days = minute / HOURS / MINUTES
            val hours = minute / MINUTES % HOURS
            val mins = minute % MINUTES

            return when {
                days > 0 -> "$days д $hours ч $mins мин"
                hours > 0 -> "$hours ч $mins мин"
                // A negative input such as -5 has negative minutes, so it falls through to the "0
                // мин" branch.
                mins >= 0 -> "$mins мин"
                else -> "0 мин"
            }
        }

    }

    companion object {
        const val HOURS = 24
        const val MINUTES = 60
    }
}
