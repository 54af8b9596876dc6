/*
 * Single-method callback, usable as a lambda, that NewOrderDialogFragment runs when Go is pressed.
 */
package io.meldatix.foodcourier.ui.alerts

fun interface NewOrderListener {

    fun showNewOrder()

}
