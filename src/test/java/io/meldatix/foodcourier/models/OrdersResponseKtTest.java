/*
 * Checks that getTypesOfChangedFields turns the server's changed-field names into ChangedFields
 * paired with a string label, drops names it does not know, and keeps one entry when several names
 * share a type.
 */
package io.meldatix.foodcourier.models;

import static org.junit.Assert.assertEquals;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.Order.ChangedFields;

import java.util.List;

import kotlin.Pair;

import org.junit.Test;

public class OrdersResponseKtTest {

    @Test
    public void changedFieldNamesBecomeLabelledTypesOnce() {
        // "cafe" and "cafe_address" both map to VENUE, which appears once; "unknown" is dropped;
        // the result keeps the order in which each type first appears.
        assertEquals(List.of(new Pair<>(ChangedFields.VENUE, R.string.address_from),
                        new Pair<>(ChangedFields.ADDRESS, R.string.delivery_address),
                        new Pair<>(ChangedFields.PICKUP_ADDRESS, R.string.address_from)),
                OrdersResponseKt.getTypesOfChangedFields(List.of("cafe", "cafe_address", "address", "unknown", "pickup_address")));
        // An empty list of names gives an empty list, not null.
        assertEquals(List.of(), OrdersResponseKt.getTypesOfChangedFields(List.of()));
    }
}
