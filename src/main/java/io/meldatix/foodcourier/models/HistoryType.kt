/*
 * Names the three history modes: the current shift, all time, or a chosen date.
 */
package io.meldatix.foodcourier.models

enum class HistoryType {
    CURRENT, ALL, BY_DATE,
}
