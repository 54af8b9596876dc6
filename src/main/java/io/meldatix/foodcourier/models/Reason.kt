/*
 * Models a selectable reason with an id, a text and a mutable isChecked flag, parsed by Gson or
 * built in code, and supplies a fixed top-level list of reasons. The list holds single shared
 * instances, so toggling isChecked on an item changes it for every reader of reasons.
 */
package io.meldatix.foodcourier.models

import com.google.gson.annotations.SerializedName

data class Reason(
    @SerializedName("id") val id: Int,
    @SerializedName("reason") val reason: String,
    var isChecked: Boolean = false
)

/**
 * Every entry starts unchecked; the list is built once when the file's class initializes.
 */
val reasons = listOf(
    Reason(1, "В кафе долго отдавали заказ", false),
    Reason(2, "Кафе далеко находится", false),
    Reason(3, "В кафе долго отдавали заказ", false),
    Reason(4, "Отдаленный адрес клиента", false),
    Reason(5, "По вине курьера (заезжал во время доставки по своим делам)", false),
    Reason(6, "По вине клиента", false),
    Reason(7, "Пробки", false),
    Reason(8, "Тех проблемы с интернетом", false),
    Reason(9, "Два заказа по пути", false),
    Reason(10, "Заезд в магазин", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false),
    Reason(11, "Заказ был переназначен от другого курьера", false)
)
