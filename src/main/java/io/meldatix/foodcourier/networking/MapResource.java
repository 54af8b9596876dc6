/*
 * Declares the map-zone query, which returns the zone list for a session.
 */
package io.meldatix.foodcourier.networking;

import io.meldatix.foodcourier.models.Zone;
import io.reactivex.Single;

import java.util.List;

public interface MapResource {

    Single<List<Zone>> getZones (String session);

}
