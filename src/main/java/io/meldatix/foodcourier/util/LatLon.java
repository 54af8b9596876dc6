/*
 * Immutable pair of coordinates in degrees, built directly, from an Android Location, or as the
 * no-position value.
 */
package io.meldatix.foodcourier.util;

import android.location.Location;

/**
 * A position; getEmpty() stands for no known position.
 */
public class LatLon {

    private final double latitude;
    private final double longitude;

    public LatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static LatLon getEmpty() {
        // Each call returns a new instance, and no equals is defined, so compare the getters
        // rather than the references.
        return new LatLon(0, 0);
    }

    public static LatLon fromLocation(Location location) {
        // Only latitude and longitude are copied, so accuracy, provider and time are dropped.
        return new LatLon(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
