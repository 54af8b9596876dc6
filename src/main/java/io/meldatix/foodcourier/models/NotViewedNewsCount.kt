/*
 * Wraps the unread news count from a JSON "count" field as a BaseResponse.
 */
package io.meldatix.foodcourier.models

import com.google.gson.annotations.SerializedName

import io.meldatix.foodcourier.networking.socket.response.BaseResponse

data class NotViewedNewsCount(@SerializedName("count") val count: Int) : BaseResponse()
