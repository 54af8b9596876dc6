/*
 * Tests the map screen opened from drawer position 1. With fine location granted, it checks the
 * style, the pulsing location puck, two zones drawn as polygon fills and polyline outlines, and
 * one label per zone with its name and surcharge placed at the zone's centre. Renewing must
 * rebuild the annotations without leaving extra managers. With the permission denied and the
 * session logged out, the screen must request location and show the loading error without loading
 * a style. CENTRE and SOUTH are the zone rings the server is expected to return.
 */
package io.meldatix.foodcourier.ui.map;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.ViewAnnotationOptions;
import com.mapbox.maps.plugin.annotation.AnnotationPluginKt;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager;
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin;
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPluginKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MapMapboxFragmentTest extends ServerTest {

    /**
     * Points are longitude then latitude, and each ring is closed by repeating its first corner,
     * so four corners give five points.
     */
    private static final List<Point> CENTRE = ring(74.56, 42.86, 74.62, 42.86, 74.62, 42.89, 74.56, 42.89, 74.56, 42.86);
    private static final List<Point> SOUTH = ring(74.56, 42.82, 74.62, 42.82, 74.62, 42.86, 74.56, 42.86, 74.56, 42.82);

    @Test
    public void mapDrawsEveryZoneWithItsOutlineAndLabel() {
        // Granted before the map opens so that the location component starts enabled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        TestSupport.openDrawerItem(main, 1);
        // Both labels are awaited because the zones arrive asynchronously after the map view
        // exists.
        TestSupport.await("zone labels", () -> map(main) != null
                && map(main).getViewAnnotationManager().getAnnotations().size() == 2);
        MapView map = map(main);

        assertEquals("mapbox://styles/mapbox/streets-v11", map.getMapboxMap().getStyleUri());
        LocationComponentPlugin location = LocationComponentPluginKt.getLocation(map);
        assertTrue(location.getSettings().getEnabled() && location.getSettings().getPulsingEnabled());
        assertEquals(1, location.getPositionListeners().size());

        // Index 0 is expected to hold the polygon fills and index 1 the polyline outlines.
        List<Object> managers = AnnotationPluginKt.getAnnotations(map).getManagers();
        PolygonAnnotationManager polygons = (PolygonAnnotationManager) managers.get(0);
        assertEquals(2, polygons.getAnnotations().size());
        // A polygon takes a list of rings, here only the outer one, while an outline takes the
        // ring's points directly.
        assertEquals(List.of(CENTRE), polygons.getAnnotations().get(0).getPoints());
        assertEquals(List.of(SOUTH), polygons.getAnnotations().get(1).getPoints());
        PolylineAnnotationManager outlines = (PolylineAnnotationManager) managers.get(1);
        assertEquals(2, outlines.getAnnotations().size());
        assertEquals(CENTRE, outlines.getAnnotations().get(0).getPoints());
        assertEquals(SOUTH, outlines.getAnnotations().get(1).getPoints());

        List<String> labels = new ArrayList<>();
        List<double[]> places = new ArrayList<>();
        for (Map.Entry<View, ViewAnnotationOptions> label : map.getViewAnnotationManager().getAnnotations().entrySet()) {
            labels.add(((TextView) label.getKey().findViewById(R.id.tv_zone_info)).getText().toString());
            Point at = (Point) label.getValue().getGeometry();
            places.add(new double[]{at.longitude(), at.latitude()});
        }
        assertEquals(Arrays.asList("Центр\n0 сом", "Южная\n50 сом"), labels);
        // Each label sits at the middle of its ring's extent: (74.56 + 74.62) / 2 = 74.59 and
        // (42.86 + 42.89) / 2 = 42.875. For the southern zone, (42.82 + 42.86) / 2 = 42.84.
        assertArrayEquals(new double[]{74.59, 42.875}, places.get(0), 1e-9);
        assertArrayEquals(new double[]{74.59, 42.84}, places.get(1), 1e-9);

        // The renew item is sent straight to the content fragment through a fake menu item,
        // without going through the toolbar.
        main.getSupportFragmentManager().findFragmentById(R.id.content_main).onOptionsItemSelected(new RoboMenuItem(R.id.renew));
        // The reload counts as done once the manager list changes size or holds a new first
        // manager. The next asserts then require exactly two managers again.
        TestSupport.await("zones reloaded", () -> managers.size() != 2 || managers.get(0) != polygons);
        assertEquals(2, managers.size());
        assertEquals(2, ((PolygonAnnotationManager) managers.get(0)).getAnnotations().size());
        assertEquals(2, map.getViewAnnotationManager().getAnnotations().size());
    }

    @Test
    public void withoutPermissionItIsRequestedAndAServerErrorIsShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        // Granted during login but denied before the map opens, so it is the map screen that must
        // ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION);
        // Logging out on the server invalidates the stored session, so the map's zone request
        // fails.
        new ResourceFactory().buildUserResource().logout(User.getStoredSession(main)).blockingGet();
        // No request has happened yet, so the one read later must come from the map screen.
        assertNull(shadowOf(main).getLastRequestedPermission());

        TestSupport.openDrawerItem(main, 1);
        TestSupport.await("error toast", () -> main.getString(R.string.loading_error).equals(ShadowToast.getTextOfLatestToast()));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        // On the error path no style is ever set on the map.
        assertNull(map(main).getMapboxMap().getStyleUri());
    }

    private static MapView map(MainActivity main) {
        return main.findViewById(R.id.map);
    }

    /**
     * Reads the values in pairs, so an odd count would throw on the missing latitude. For example,
     * ring(1, 2, 3, 4) gives two points, (1, 2) and (3, 4).
     */
    private static List<Point> ring(double... lngLat) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < lngLat.length; i += 2) {
            points.add(Point.fromLngLat(lngLat[i], lngLat[i + 1]));
        }
        return points;
    }
}
