/*
 * Opens the Material date and time picker dialogs and passes the user's confirmed choice to a
 * callback. Nothing is returned directly, so callers get their result only through the lambda, and
 * cancelling never calls it.
 */
package io.meldatix.foodcourier.util

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

fun showDatePicker(
    supportFragmentManager: FragmentManager,
    selectedDateInMillis: (Long) -> Unit
) {
    // Both the preselected day and the calendar's end bound are today, in UTC milliseconds, so the
    // calendar does not extend past the current day.
    val datePicker = MaterialDatePicker.Builder.datePicker()
        .setTitleText("Выберите дату")
        .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
        .setCalendarConstraints(
            CalendarConstraints.Builder()
                .setEnd(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
        ).build()

    datePicker.show(supportFragmentManager, null)
    // The callback gets the selection as a Long of UTC milliseconds.
    datePicker.addOnPositiveButtonClickListener(selectedDateInMillis::invoke)
}

fun showTimePicker(
    supportFragmentManager: FragmentManager,
    selectedTime: (Pair<Int, Int>) -> Unit
) {
    val timePicker = MaterialTimePicker.Builder()
        .setTitleText("Выберите время")
        .setTimeFormat(TimeFormat.CLOCK_24H)
        .build()

    timePicker.show(supportFragmentManager, null)
    // The hour and minute are read at click time. Because the clock is 24-hour, the hour ranges
    // from 0 to 23.
    timePicker.addOnPositiveButtonClickListener { selectedTime.invoke(timePicker.hour to timePicker.minute) }
}
