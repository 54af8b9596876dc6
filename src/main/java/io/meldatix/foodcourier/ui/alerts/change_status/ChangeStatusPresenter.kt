/*
 * Declares ChangeStatusPresenter as an empty class with no constructor parameters or members.
 */
package io.meldatix.foodcourier.ui.alerts.change_status

class ChangeStatusPresenter
