/*
 * Checks the Order model without a server: how a fresh order steps through its statuses, that a
 * fully parsed order survives a Parcel round trip, and that orders with equal ids act as equal in
 * a HashSet. The parceled order comes from ResponseParser, so the round trip covers every field
 * the parser fills, including the menu list and the changed fields.
 */
package io.meldatix.foodcourier.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import io.meldatix.foodcourier.networking.socket.ResponseParser;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Test
    public void statusesMoveForwardUntilCompleted() {
        // A freshly built order predicts STARTED as its next status, as the first round of the
        // loop asserts.
        Order order = new Order(1);
        Order.Status[] path = {Order.Status.STARTED, Order.Status.IN_CAFE, Order.Status.FOOD_TAKEN, Order.Status.COMPLETED};
        // Each round checks the predicted status and only then moves to it, so after four rounds
        // the order stands at COMPLETED.
        for (Order.Status next : path) {
            assertEquals(next, order.getNextStatus());
            order.incrementStatus();
        }
        // Past COMPLETED there is no next status: getNextStatus throws instead of wrapping around
        // or returning null.
        assertThrows(InvalidParameterException.class, order::getNextStatus);
    }

    @Test
    public void parcelGivesTheSameOrderBack() throws Exception {
        // Every field in this answer holds a value, so a field that writeToParcel skips or CREATOR
        // reads in the wrong order shows up as a difference below.
        Order order = new ResponseParser().getOrder("{\"success\":true,\"order\":{\"id\":1004,\"status\":5,"
                + "\"payment_method\":2,\"address\":\"ул. Байтик Баатыра, 10\",\"cafe\":\"Суши Мастер\","
                + "\"cafe_address\":\"ул. Исанова, 42\",\"pickup_address\":\"a\",\"pickup_apartment\":\"b\","
                + "\"pickup_door_code\":\"c\",\"pickup_address_additional_info\":\"d\",\"is_view_warning_message\":true,"
                + "\"warning_message\":\"e\",\"food_order_description\":\"Сет x1;Суп x2\",\"cash_change\":2000,"
                + "\"phone_number\":\"996555456789\",\"date\":\"2024-05-01T10:00:00+06:00\","
                + "\"delivery_time_to_client\":\"2024-05-01T11:00:00+06:00\",\"order_ready_time\":\"2024-05-01T10:30:00+06:00\","
                + "\"minutes_left_for_delivery_time_to_client\":40,\"minutes_left_for_order_ready\":10,"
                + "\"food_order_cost\":1200,\"delivery_cost\":200,\"container_total_price\":40,\"total_order_cost\":1470,"
                + "\"additional_payment\":50,\"surcharge_payment\":30,\"discount_sum\":5,\"cafe_commission\":6,"
                + "\"delivery_pay_courier_info\":\"f\",\"merchant_id\":\"MRC-1\",\"extra_info\":\"g\",\"confidential\":true,"
                + "\"discount_promo_sum\":7,\"promocode_info\":\"h\",\"discount_delivery_cost\":8,\"discount_order_cost\":9,"
                + "\"place_order_cost\":10,\"additional_overweight_sum\":11,\"overweight\":12,\"apartment\":\"7\","
                + "\"address_additional_info\":\"i\",\"door_code\":\"j\",\"time_has_passed\":80,\"is_view_changed_fields\":true,"
                + "\"json_menu\":[{\"title\":\"Сет\",\"quantity\":\"1\",\"price\":900,\"container_quantity\":2}],"
                + "\"changed_fields\":[\"address\"]}}");
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // After writing, the data position sits at the end of the parcel, so it has to be rewound
        // before CREATOR reads it back.
        parcel.setDataPosition(0);
        // The comparison goes through toString, so a field lost in the parcel is only caught if
        // toString includes that field.
        assertEquals(order.toString(), Order.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();
    }

    @Test
    public void aSetOfOrdersFindsAnOrderByItsId() {
        // Lookups use separate Order instances that share only the id, so contains and remove
        // succeed only if equals and hashCode depend on the id alone.
        Set<Order> orders = new HashSet<>(List.of(new Order(1001), new Order(1002)));
        assertTrue(orders.contains(new Order(1001)));
        assertTrue(orders.remove(new Order(1002)));
    }
}
