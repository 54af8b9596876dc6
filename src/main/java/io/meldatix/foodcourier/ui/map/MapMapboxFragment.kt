/*
 * Shows zones on a Mapbox map and keeps the camera on the user's location until the user pans. At
 * init, if location permission is held, the streets style loads and then the location puck is
 * enabled with listeners that center the camera on each position update. The first move gesture
 * removes those listeners. The presenter, set through setPresenter, loads zones on each resume and
 * on the renew menu item and hands them to showResource. showResource swaps out the previous
 * annotation managers and labels, then draws each zone as a fill, an outline and a centered label.
 */
package io.meldatix.foodcourier.ui.map

import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.ViewAnnotationOptions
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorBearingChangedListener
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import com.mapbox.turf.TurfMeasurement
import io.meldatix.foodcourier.R
import io.meldatix.foodcourier.databinding.FragmentMapBinding
import io.meldatix.foodcourier.models.Zone
import io.meldatix.foodcourier.util.LocationHelper
import io.meldatix.foodcourier.util.base.BaseFragment
import io.meldatix.foodcourier.util.extensions.hasLocationPermission

class MapMapboxFragment : BaseFragment<FragmentMapBinding>(), MapContract.View {
    private lateinit var mapView: MapView
    private var presenter: MapContract.Presenter? = null
    // The managers of the last load, taken off the map when the zones are loaded again.
    private var polygonManager: PolygonAnnotationManager? = null
    private var polylineManager: PolylineAnnotationManager? = null

    /**
     * Registered next to the position listener but ignores bearing updates; both are removed
     * together.
     */
    val onIndicatorBearingChangedListener = OnIndicatorBearingChangedListener {}

    /**
     * On every location update the camera jumps to the user at zoom 14, and the gesture focal
     * point moves to the user's pixel so zoom gestures center on the user.
     */
    val onIndicatorPositionChangedListener = OnIndicatorPositionChangedListener { it ->
        mapView.getMapboxMap().setCamera(
            CameraOptions.Builder()
                .center(it)
                .zoom(14.0)
                .build()
        )
        mapView.gestures.setFocalPoint(mapView.getMapboxMap().pixelForCoordinate(it))
    }

    /**
     * Only the start of a pan matters: it ends camera tracking, which also removes this listener,
     * so the map stays where the user drags it.
     */
    private val onMoveListener = object : OnMoveListener {
        override fun onMoveBegin(detector: MoveGestureDetector) {
            onCameraTrackingDismissed()
        }

        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Returning false leaves the pan to the map's own gesture handling.
            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {}

    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentMapBinding {
        return FragmentMapBinding.inflate(inflater)
    }

    override fun init() {
        mapView = binding.map
        setHasOptionsMenu(true)
        // Without permission this only asks for it with request code 0; the style and puck are set
        // up only when permission is already held here.
        enableLocationComponent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The renew item starts a fresh zone load; it is reported as handled even when no
        // presenter is set.
        if (item.itemId == R.id.renew) {
            presenter?.subscribe()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun enableLocationComponent() {
        if (hasLocationPermission(this)) {
            setUpMap()
        } else {
            LocationHelper.requestPermission(activity, 0)
        }
    }

    private fun setUpMap() {
        // Gesture and location listeners are attached only after the style has finished loading.
        mapView.getMapboxMap().loadStyleUri("mapbox://styles/mapbox/streets-v11") {
            mapView.gestures.addOnMoveListener(onMoveListener)
            val locationComponent = mapView.location
            mapView.location.updateSettings {
                enabled = true
                pulsingEnabled = true
                locationComponent.addOnIndicatorPositionChangedListener(
                    onIndicatorPositionChangedListener
                )
                locationComponent.addOnIndicatorBearingChangedListener(
                    onIndicatorBearingChangedListener
                )
            }
        }
    }

    /**
     * Runs on the first pan and again in onDestroyView, so the same listeners can be removed
     * twice.
     */
    private fun onCameraTrackingDismissed() {
        mapView.location
            .removeOnIndicatorPositionChangedListener(onIndicatorPositionChangedListener)
        mapView.location
            .removeOnIndicatorBearingChangedListener(onIndicatorBearingChangedListener)
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    override fun onResume() {
        super.onResume()
        // Zones reload on every resume, so returning to the screen refreshes them.
        presenter?.subscribe()
    }

    override fun onPause() {
        // Cancelling before super.onPause keeps a late result from reaching the paused fragment.
        presenter?.unsubscribe()
        super.onPause()
    }

    override fun onDestroyView() {
        onCameraTrackingDismissed()
        // With the references dropped, the next showResource creates new managers without removing
        // old ones.
        polygonManager = null
        polylineManager = null
        super.onDestroyView()
    }

    override fun setPresenter(presenter: MapContract.Presenter) {
        this.presenter = presenter
    }

    override fun showResource(resource: List<Zone>?) {
        val annotationApi = binding.map.annotations
        // Removing the previous managers keeps renew or resume from stacking a second copy of
        // every zone; a null list therefore just clears the map.
        polygonManager?.let { annotationApi.removeAnnotationManager(it) }
        polylineManager?.let { annotationApi.removeAnnotationManager(it) }
        val polygonAnnotationManager = annotationApi.createPolygonAnnotationManager(AnnotationConfig())
        val polylineAnnotationManager = annotationApi.createPolylineAnnotationManager(AnnotationConfig())
        polygonManager = polygonAnnotationManager
        polylineManager = polylineAnnotationManager

        val viewAnnotationManager = mapView.viewAnnotationManager
        // Labels are view annotations outside the two managers, so they are cleared separately.
        viewAnnotationManager.removeAllViewAnnotations()

        val polygons: MutableList<List<Point>> = mutableListOf()
        resource?.forEach { zone ->
            val polygon = mutableListOf<Point>()
            // Only the first ring of coordinates is used, each position read as longitude then
            // latitude: [30.3, 59.9] becomes longitude 30.3, latitude 59.9.
            zone.geom.coordinates[0].forEach {
                val point = Point.fromLngLat(it[0], it[1])
                polygon.add(point)
            }
            polygons.add(polygon)
            // The same point list feeds the label, the outline and, after the loop, the fill.
            showZoneLabels(polygon, zone, viewAnnotationManager)

            showPolygonLines(polygon, polylineAnnotationManager)
        }

        // Each zone gets its own polygon annotation, all with the same fill color and opacity.
        showPolygons(polygons, polygonAnnotationManager)
    }

    private fun showPolygons(
        polygons: MutableList<List<Point>>,
        polygonAnnotationManager: PolygonAnnotationManager
    ) {
        // withPoints takes a list of rings, so each zone becomes a single-ring polygon.
        polygons.forEach {
            polygonAnnotationManager.create(
                PolygonAnnotationOptions()
                    .withPoints(listOf(it))
                    .withFillColor("#ee4e8b")
                    .withFillOpacity(0.4)
            )
        }
    }

    private fun showZoneLabels(
        points: List<Point>,
        zone: Zone,
        viewAnnotationManager: ViewAnnotationManager
    ) {
        // center returns the middle of the bounding box: a ring spanning longitudes 10 to 12 and
        // latitudes 50 to 54 gets its label at (11, 52).
        val polygonForLabel = Feature.fromGeometry(Polygon.fromLngLats(listOf(points)))
        val polygonCenter = TurfMeasurement.center(polygonForLabel)

        // Inflated without attaching to the map view; addViewAnnotation places it on the map.
        val zoneLabelView = LayoutInflater.from(requireContext())
            .inflate(R.layout.annotation_view, binding.map, false)
        zoneLabelView.findViewById<TextView>(R.id.tv_zone_info).text =
            getString(R.string.map_polygon_label, zone.name, zone.cost.toInt())
        val options = ViewAnnotationOptions.Builder()
            .geometry(polygonCenter.geometry())
            .build()
        viewAnnotationManager.addViewAnnotation(zoneLabelView, options)
    }

    private fun showPolygonLines(
        points: List<Point>,
        polylineAnnotationManager: PolylineAnnotationManager
    ) {
        // The border is its own line annotation in the polyline manager, separate from the fill
        // annotation.
        polylineAnnotationManager.create(
            PolylineAnnotationOptions()
                .withPoints(points)
                .withLineColor("#7389E3")
                .withLineWidth(2.0)
        )
    }

    override fun showLoadingResourceError(message: String) {
        // The presenter's message is ignored; the user always sees the generic loading error.
        Toast.makeText(requireContext(), getString(R.string.loading_error), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * This screen shows no loading state, so the presenter's calls have no effect.
     */
    override fun setLoadingIndicator(active: Boolean) {
    }
}
