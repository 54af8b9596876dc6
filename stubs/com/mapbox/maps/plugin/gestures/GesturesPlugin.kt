// Stand-in for the Mapbox Maps SDK's gestures plugin, written for this project from its callers:
// it keeps the move listeners and the focal point it is given.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.maps.MapView
import com.mapbox.maps.ScreenCoordinate

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)

    fun onMove(detector: MoveGestureDetector): Boolean

    fun onMoveEnd(detector: MoveGestureDetector)
}

class GesturesPlugin {
    val moveListeners = mutableListOf<OnMoveListener>()
    var focalPoint: ScreenCoordinate? = null
        private set

    fun addOnMoveListener(listener: OnMoveListener) {
        moveListeners.add(listener)
    }

    fun removeOnMoveListener(listener: OnMoveListener) {
        moveListeners.remove(listener)
    }

    fun setFocalPoint(focalPoint: ScreenCoordinate?) {
        this.focalPoint = focalPoint
    }
}

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin
