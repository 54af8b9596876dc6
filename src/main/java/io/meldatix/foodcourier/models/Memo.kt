/*
 * Holds a titled note with an optional message; isExpanded is a var so a list can toggle it in
 * place.
 */
package io.meldatix.foodcourier.models

data class Memo(val title: String, val message: String?, var isExpanded: Boolean = false)
