/*
 * Turns the server's names for changed order fields into pairs of a ChangedFields value and the
 * string resource id used to label that field. Each name is matched in a when, and unknown names
 * are only logged at debug level and dropped. Pairs are first collected in a mutable set
 * (insertion-ordered), so repeated or aliased names give one pair, and the result becomes a list
 * in first-seen order; an empty input gives an empty list.
 */
@file:JvmName("OrdersResponseKt")

package io.meldatix.foodcourier.models

import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.models.Order.ChangedFields

import timber.log.Timber

fun List<String>.getTypesOfChangedFields() =
    mutableSetOf<Pair<ChangedFields, Int>>().apply {
        // Inside apply, plain this is the set being built, so the labelled this is needed to loop
        // over the receiver list.
        for (it in this@getTypesOfChangedFields) {
            // Example: ["cafe", "cafe_address", "foo"] gives [(VENUE, address_from)] and one debug
            // log for "foo", since both cafe names add an equal pair. pickup_address also uses
            // address_from but with PICKUP_ADDRESS, so the set keeps it as a separate pair.
            when (it) {
                "cafe", "cafe_address" -> add(ChangedFields.VENUE to R.string.address_from)
                "branch" -> add(ChangedFields.BRANCH to R.string.branch)
                "door_code" -> add(ChangedFields.DOOR_CODE to R.string.floor)
                "apartment" -> add(ChangedFields.APARTMENT to R.string.apartment_office)
                "address" -> add(ChangedFields.ADDRESS to R.string.delivery_address)
                "address_additional_info" -> add(ChangedFields.ADDRESS_ADDITIONAL_INFO to R.string.address_detail)
                "payment_method" -> add(ChangedFields.PAYMENT_METHOD to R.string.order_label_payment_method)
                "phone_number" -> add(ChangedFields.PHONE to R.string.client_phone)
                "order_ready_time" -> add(ChangedFields.READY_DATE to R.string.order_be_ready)
                "date" -> add(ChangedFields.DATE to R.string.orders_accepted)
                "cash_change" -> add(ChangedFields.CHANGE to R.string.order_label_change)
                "discount_sum" -> add(ChangedFields.PAYMENT_DISCOUNT to R.string.order_label_cost_discount)
                "discount_promo_sum" -> add(ChangedFields.DISCOUNT_PROMO_SUM to R.string.order_label_cost_promocode_discount)
                "cafe_commission" -> add(ChangedFields.PAYMENT_COMMISSION to R.string.order_label_cost_comission)
                "surcharge_payment" -> add(ChangedFields.PAYMENT_SURCHARGE to R.string.order_label_cost_surcharge)
                "delivery_cost" -> add(ChangedFields.COST_DELIVERY to R.string.order_label_cost_delivery)
                "total_order_cost" -> add(ChangedFields.COST_TOTAL to R.string.total)
                "food_order_description" -> add(ChangedFields.MENU to R.string.menu)
                "delivery_time_to_client" -> add(ChangedFields.DELIVERY_DATE to R.string.delivery_time)
                "extra_info" -> add(ChangedFields.COMMENT to R.string.comments)
                "pickup_address" -> add(ChangedFields.PICKUP_ADDRESS to R.string.address_from)
                "pickup_address_additional_info" -> add(ChangedFields.PICKUP_ADDRESS_DETAIL to R.string.address_detail)
                "pickup_apartment" -> add(ChangedFields.PICKUP_APARTMENT to R.string.apartment_office)
                "pickup_door_code" -> add(ChangedFields.PICKUP_FLOOR to R.string.floor)
                "promocode_info" -> add(ChangedFields.PROMOCODE_INFO to R.string.promocode_info_label)
                "food_order_cost" -> add(ChangedFields.COST_FOOD to R.string.order_label_cost_food)
                "container_total_price" -> add(ChangedFields.COST_CONTAINER to R.string.order_label_cost_tableware)
                "additional_overweight_sum" -> add(ChangedFields.OVERWEIGHT to R.string.order_label_cost_overweight)
                else -> Timber.d("ChangedFields not found for -> $it")
            }
        }
    }.toList()
