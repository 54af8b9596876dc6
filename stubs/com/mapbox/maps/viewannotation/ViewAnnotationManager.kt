// Stand-in for the Mapbox Maps SDK's ViewAnnotationManager, written for this project from its
// callers: each view goes onto the map view and is kept with its options until all are removed.
package com.mapbox.maps.viewannotation

import android.view.View
import com.mapbox.maps.MapView
import com.mapbox.maps.ViewAnnotationOptions

class ViewAnnotationManager(private val mapView: MapView) {
    val annotations = linkedMapOf<View, ViewAnnotationOptions>()

    fun addViewAnnotation(view: View, options: ViewAnnotationOptions) {
        annotations[view] = options
        mapView.addView(view)
    }

    fun removeAllViewAnnotations() {
        annotations.keys.forEach { mapView.removeView(it) }
        annotations.clear()
    }
}
