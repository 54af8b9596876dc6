/*
 * Supplies the current location as a LatLon value.
 */
package io.meldatix.foodcourier.util;

public interface LocationProvider {

    LatLon getLocation();
}
