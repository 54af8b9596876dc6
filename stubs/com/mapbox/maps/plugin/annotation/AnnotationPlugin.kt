// Stand-in for the Mapbox Maps SDK's annotation plugin, written for this project from its callers:
// it keeps every annotation manager created on the map.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

class AnnotationConfig

class AnnotationPlugin {
    val managers = mutableListOf<Any>()
}

val MapView.annotations: AnnotationPlugin
    get() = annotationPlugin
