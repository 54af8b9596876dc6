package io.meldatix.foodcourier.networking.socket.response

import com.google.gson.annotations.SerializedName
import io.meldatix.foodcourier.models.History

/**
 * Shop and cafe sums are whole numbers, while additional payments and the total are Double.
 */
data class HistoryDto(
    @SerializedName("shop_sum")
    val shopSum: Int,
    @SerializedName("shop_count")
    val shopCount: Int,
    @SerializedName("cafe_count")
    val cafeCount: Int,
    @SerializedName("cafe_sum")
    val cafeSum: Int,
    @SerializedName("additional_payments_count")
    val additionalPaymentCounts: Int,
    @SerializedName("additional_payments_sum")
    val additionalPaymentSum: Double,
    @SerializedName("full_sum")
    val totalSum: Double
) {
    /**
     * Named arguments, so declaration order does not matter: counts go to the Count fields, sums
     * to the Sum fields, additional payments to the surcharge fields.
     */
    fun toHistory() = History(
        cafeSum = cafeSum,
        cafeCount = cafeCount,
        shopSum = shopSum,
        shopCount = shopCount,
        surchargeSum = additionalPaymentSum,
        surchargeCount = additionalPaymentCounts,
        total = totalSum
    )
}
