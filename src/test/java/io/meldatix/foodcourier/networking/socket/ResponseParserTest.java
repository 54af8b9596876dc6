/*
 * Feeds ResponseParser hand-written JSON answers and checks the models it builds, how it maps
 * numeric status codes, and the IOException it throws for refused, blank and malformed answers. It
 * needs neither a server nor the Android runtime.
 */
package io.meldatix.foodcourier.networking.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ResponseParserTest {

    private final ResponseParser parser = new ResponseParser();

    @Test
    public void loginAnswerGivesTheCourierWithStatusAndOpenOrders() throws IOException {
        // cab_number becomes the board, user_name the full name, status 6 OCCUPIED, and an
        // open_orders value of 2 sets hasOrders.
        User user = parser.getUser("{\"success\":true,\"session\":\"s1\",\"cab_number\":101,"
                + "\"user_name\":\"Алексей Петров\",\"status\":6,\"open_orders\":2}");
        assertEquals("s1", user.getSession());
        assertEquals("Алексей Петров", user.getFullName());
        assertEquals(101, user.getBoard());
        assertEquals(User.Status.OCCUPIED, user.getStatus());
        assertTrue(user.isHasOrders());
        // Status 7 maps to BROKEN, and an answer that carries only success and status still
        // parses.
        assertEquals(User.Status.BROKEN, parser.getUser("{\"success\":true,\"status\":7}").getStatus());
        // An open_orders value of 0 leaves hasOrders false.
        User free = parser.getUser("{\"success\":true,\"status\":1,\"open_orders\":0}");
        assertEquals(User.Status.FREE, free.getStatus());
        assertFalse(free.isHasOrders());
    }

    @Test
    public void orderStatusCodesBecomeStatuses() throws IOException {
        // Codes 1, 2, 6 and 5 map to NEW, STARTED, IN_CAFE and FOOD_TAKEN, and code 3 also gives
        // NEW, so the codes do not follow the enum's order.
        List<Order> orders = parser.getOrderList("{\"success\":true,\"orders\":[{\"id\":1,\"status\":1},"
                + "{\"id\":2,\"status\":2},{\"id\":3,\"status\":6},{\"id\":4,\"status\":5},{\"id\":5,\"status\":3}]}");
        assertEquals(List.of(Order.Status.NEW, Order.Status.STARTED, Order.Status.IN_CAFE, Order.Status.FOOD_TAKEN,
                Order.Status.NEW), orders.stream().map(Order::getStatus).collect(Collectors.toList()));
    }

    @Test
    public void refusedEmptyAndMalformedAnswersThrow() {
        // When success is false, the msg text becomes the exception message unchanged.
        assertEquals("Неверный логин или пароль", assertThrows(IOException.class,
                () -> parser.getUser("{\"success\":false,\"msg\":\"Неверный логин или пароль\"}")).getMessage());
        // A whitespace-only answer counts as empty.
        assertEquals("Response is empty.", assertThrows(IOException.class, () -> parser.getBalance(" ")).getMessage());
        // Truncated JSON and text that is not JSON also end as IOException rather than as a
        // runtime parse error.
        assertThrows(IOException.class, () -> parser.getOrderList("{\"success\":true,\"orders\":[{"));
        assertThrows(IOException.class, () -> parser.getBaseResponse("not json"));
        // The same refusal rule holds for getLateReasons as for getUser.
        assertEquals("Сессия не найдена", assertThrows(IOException.class,
                () -> parser.getLateReasons("{\"success\":false,\"msg\":\"Сессия не найдена\"}")).getMessage());
    }
}
