// Stand-in for the Mapbox Maps SDK's polygon and polyline annotations, written for this project
// from its callers: a manager keeps the options of each annotation it creates.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PolygonAnnotationOptions {
    var points: List<List<Point>> = emptyList()
        private set
    var fillColor: String? = null
        private set
    var fillOpacity: Double? = null
        private set

    fun withPoints(points: List<List<Point>>) = apply { this.points = points }

    fun withFillColor(fillColor: String) = apply { this.fillColor = fillColor }

    fun withFillOpacity(fillOpacity: Double) = apply { this.fillOpacity = fillOpacity }
}

class PolylineAnnotationOptions {
    var points: List<Point> = emptyList()
        private set
    var lineColor: String? = null
        private set
    var lineWidth: Double? = null
        private set

    fun withPoints(points: List<Point>) = apply { this.points = points }

    fun withLineColor(lineColor: String) = apply { this.lineColor = lineColor }

    fun withLineWidth(lineWidth: Double) = apply { this.lineWidth = lineWidth }
}

class PolygonAnnotationManager(val config: AnnotationConfig) {
    val annotations = mutableListOf<PolygonAnnotationOptions>()

    /**
     * Returns nothing and only keeps the options, as the polyline manager below does; the SDK's
     * create returns the new annotation and draws it on the map.
     */
    fun create(options: PolygonAnnotationOptions) {
        annotations.add(options)
    }
}

class PolylineAnnotationManager(val config: AnnotationConfig) {
    val annotations = mutableListOf<PolylineAnnotationOptions>()

    fun create(options: PolylineAnnotationOptions) {
        annotations.add(options)
    }
}

fun AnnotationPlugin.createPolygonAnnotationManager(config: AnnotationConfig) =
    PolygonAnnotationManager(config).also { managers.add(it) }

fun AnnotationPlugin.createPolylineAnnotationManager(config: AnnotationConfig) =
    PolylineAnnotationManager(config).also { managers.add(it) }
