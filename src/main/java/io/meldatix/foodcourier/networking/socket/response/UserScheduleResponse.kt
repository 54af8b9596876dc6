/*
 * Reads the work-time bounds, either of which may be null, and the "is_late" flag, then turns them
 * into a UserSchedule.
 */
package io.meldatix.foodcourier.networking.socket.response

import com.google.gson.annotations.SerializedName
import io.meldatix.foodcourier.models.UserSchedule

data class UserScheduleResponse(

    @SerializedName("work_time_start")
    val workTimeStart: String?,

    @SerializedName("work_time_end")
    val workTimeEnd: String?,

    @SerializedName("is_late")
    val isShowScheduleWarning: Boolean

) : BaseResponse() {

    /**
     * The arguments are positional, so they must follow UserSchedule's constructor order.
     */
    fun mapToUserSchedule() = UserSchedule(
        workTimeStart,
        workTimeEnd,
        isShowScheduleWarning
    )
}
