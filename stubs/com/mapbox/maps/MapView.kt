// Stand-in for the Mapbox Maps SDK's MapView, MapboxMap and camera types, written for this project
// from its callers: it draws no map but keeps the style, camera and plugins it is given.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val mapboxMap = MapboxMap(this)
    val viewAnnotationManager = ViewAnnotationManager(this)
    internal val gesturesPlugin = GesturesPlugin()
    internal val locationPlugin = LocationComponentPlugin()
    internal val annotationPlugin = AnnotationPlugin()

    fun getMapboxMap(): MapboxMap = mapboxMap
}

class MapboxMap internal constructor(private val view: View) {
    var styleUri: String? = null
        private set
    var cameraOptions = CameraOptions(null, null)
        private set

    /** The style counts as loaded at once. */
    fun loadStyleUri(styleUri: String, onStyleLoaded: () -> Unit) {
        this.styleUri = styleUri
        onStyleLoaded()
    }

    fun setCamera(options: CameraOptions) {
        cameraOptions = CameraOptions(
            options.center ?: cameraOptions.center,
            options.zoom ?: cameraOptions.zoom
        )
    }

    /** Web Mercator with 512 px tiles, the camera center in the middle of the view. */
    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val center = cameraOptions.center ?: Point.fromLngLat(0.0, 0.0)
        // Bearing and pitch play no part in this projection, whereas the SDK's pixelForCoordinate
        // projects through the whole camera, so tilt and rotation change its result.
        val scale = 512.0 * 2.0.pow(cameraOptions.zoom ?: 0.0) *
                view.resources.displayMetrics.density
        return ScreenCoordinate(
            view.width / 2.0 + (mercatorX(coordinate) - mercatorX(center)) * scale,
            view.height / 2.0 + (mercatorY(coordinate) - mercatorY(center)) * scale
        )
    }

    private fun mercatorX(point: Point) = (point.longitude() + 180.0) / 360.0

    private fun mercatorY(point: Point) =
        (1.0 - ln(tan(PI / 4 + Math.toRadians(point.latitude()) / 2)) / PI) / 2.0
}

/**
 * Only center and zoom are kept here; the SDK's CameraOptions also carries bearing, pitch, padding
 * and anchor, which this stub cannot set.
 */
class CameraOptions(val center: Point?, val zoom: Double?) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null

        fun center(center: Point?) = apply { this.center = center }

        fun zoom(zoom: Double?) = apply { this.zoom = zoom }

        fun build() = CameraOptions(center, zoom)
    }
}

class ScreenCoordinate(val x: Double, val y: Double)

class ViewAnnotationOptions(val geometry: Geometry?) {
    class Builder {
        private var geometry: Geometry? = null

        fun geometry(geometry: Geometry?) = apply { this.geometry = geometry }

        fun build() = ViewAnnotationOptions(geometry)
    }
}
