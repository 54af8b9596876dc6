// Stand-in for the Mapbox Maps SDK's location component plugin, written for this project from its
// callers: it keeps its settings and the indicator listeners it is given.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView

fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}

fun interface OnIndicatorBearingChangedListener {
    fun onIndicatorBearingChanged(bearing: Double)
}

class LocationComponentSettings {
    var enabled = false
    var pulsingEnabled = false
}

class LocationComponentPlugin {
    val settings = LocationComponentSettings()
    /**
     * This plugin only stores these listeners and never calls them, whereas the SDK calls them as
     * the location indicator moves or turns.
     */
    val positionListeners = mutableListOf<OnIndicatorPositionChangedListener>()
    val bearingListeners = mutableListOf<OnIndicatorBearingChangedListener>()

    fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        settings.block()
    }

    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners.add(listener)
    }

    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners.remove(listener)
    }

    fun addOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners.add(listener)
    }

    fun removeOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners.remove(listener)
    }
}

val MapView.location: LocationComponentPlugin
    get() = locationPlugin
