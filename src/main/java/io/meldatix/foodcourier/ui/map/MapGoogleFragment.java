/*
 * Shows a Google map whose camera follows the device location. onActivityCreated asks the child
 * map fragment for its map asynchronously. When location permission is granted, it also registers
 * this fragment for GPS and network updates. Each update recenters the map once onMapReady has
 * stored it, turns the my-location layer on or off from the system location setting, and sets the
 * zoom bounds. Updates are removed in onStop, and the map's markers and overlays are cleared in
 * onDestroy.
 */
package io.meldatix.foodcourier.ui.map;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.util.LocationHelper;

public class MapGoogleFragment extends Fragment implements OnMapReadyCallback, LocationListener {

    private View mRootView;
    private LocationManager locationManager;
    /**
     * Stays null until onMapReady runs; location fixes that arrive before then are dropped by
     * onLocationChanged.
     */
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_map_google, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapGoogle);
        // The map arrives later through onMapReady, so mMap can still be null when the first
        // location updates registered below come in.
        mapFragment.getMapAsync(this);

        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        if (LocationHelper.isLocationGranted(getContext())) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Updates come at most every 10000 ms and only after a move of at least 10 m. When
                // both providers are enabled, both feed onLocationChanged, so fixes from either
                // can recenter the map.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 10.0F, this);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 10.0F, this);
            }
        } else {
            // Without permission no updates are registered, so the camera never follows the user
            // and only the toast signals it.
            Log.e("MapFragment", "but location not granted");

            Toast.makeText(getContext(), R.string.mapbox_error_location_disabled, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Reports whether the device location setting is on. On API 19 and above it reads
     * LOCATION_MODE, where any mode but off counts as on. Below that it reads the
     * allowed-providers string, where any non-empty list counts. A missing setting is treated as
     * off.
     */
    private boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        ContentResolver resolver = getContext().getContentResolver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mMap == null || location == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // Only the center moves; the zoom level is whatever the user or the bounds below leave it
        // at.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Missing permissions are not handled here; updates are only requested when location is granted.
        }
        // The my-location dot follows the system setting, so it is hidden if location is switched
        // off while fixes still arrive.
        mMap.setMyLocationEnabled(isLocationEnabled());

        // Zoom is held between 13 and 20, and these bounds are applied again on every fix.
        mMap.setMaxZoomPreference(20f);
        mMap.setMinZoomPreference(13f);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(getContext(), R.string.mapbox_error_location_disabled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // A single removeUpdates on this listener ends both provider registrations made in
        // onActivityCreated.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            mMap.clear();
        }
    }
}
