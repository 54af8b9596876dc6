// Stand-in for the Mapbox Maps SDK's annotation plugin, written for this project from its callers:
// it keeps every annotation manager created on the map until it is removed.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

class AnnotationConfig

class AnnotationPlugin {
    val managers = mutableListOf<Any>()

    fun removeAnnotationManager(annotationManager: Any) {
        managers.remove(annotationManager)
    }
}

val MapView.annotations: AnnotationPlugin
    get() = annotationPlugin
