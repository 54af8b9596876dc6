/*
 * Pairs each schedule case with its label string and the action code sent with it.
 */
package io.meldatix.foodcourier.ui.alerts.schedule

import androidx.annotation.StringRes
import io.meldatix.foodcourier.R

enum class ScheduleType(@StringRes val title: Int, val scheduleAction: Int) {
    LOGIN(R.string.reason_schedule_late_login_description, 1),
    LOGOUT(R.string.reason_schedule_early_logout_description, 2)
}
