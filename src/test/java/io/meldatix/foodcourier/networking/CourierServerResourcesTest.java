/*
 * Runs the app's socket resources from ResourceFactory against a CourierServer, which is started
 * on Constants.SOCKET_PORT before each test and stopped after it. Each test logs in as courier1,
 * takes the session from the returned User and uses it to change orders, read news and read
 * history, then checks how the server's state changed. assertRefused expects a refusal to reach
 * the caller as a RuntimeException wrapping an IOException that carries the server's message. The
 * last test stops the server and binds a bare ServerSocket to the same port to see whether the
 * socket client closes the connection after the answer.
 */
package io.meldatix.foodcourier.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.meldatix.foodcourier.Constants;
import io.meldatix.foodcourier.models.History;
import io.meldatix.foodcourier.models.HistoryType;
import io.meldatix.foodcourier.models.NewsBrief;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.request.HistoryRequest;
import io.meldatix.foodcourier.networking.socket.SocketClient;
import io.meldatix.foodcourier.util.LatLon;
import io.reactivex.Single;

import courierserver.CourierServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first commit's socket resources against the courier server replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierServerResourcesTest {

    private final ResourceFactory factory = new ResourceFactory();
    /**
     * Coordinates sent with every status change in these tests.
     */
    private final LatLon here = new LatLon(42.8746, 74.59);
    private CourierServer server;

    @Before
    public void startServer() throws IOException {
        System.setProperty("courier.host", "127.0.0.1");
        server = CourierServer.start(Constants.SOCKET_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in courier1 with the given password and a fixed messaging token, blocking until the
     * server answers.
     */
    private User login(String password) {
        return factory.buildUserResource()
                .loginJSON(new User.Credentials("courier1", password, "token-1")).blockingGet();
    }

    /**
     * blockingGet wraps a checked error in a RuntimeException, so the IOException from the
     * resource shows up as the cause.
     */
    private static void assertRefused(Single<?> request) {
        try {
            request.blockingGet();
            fail("The server accepted the request");
        } catch (RuntimeException e) {
            // The cause must be an IOException with non-empty text, the server's own reason for
            // the refusal.
            assertTrue(e.getCause() instanceof IOException);
            assertFalse(e.getCause().getMessage().isEmpty());
        }
    }

    @Test
    public void loginWithRightAndWrongPassword() {
        User user = login("111111");
        assertEquals(101, user.getBoard());
        assertEquals("Алексей Петров", user.getFullName());
        assertTrue(user.isHasOrders());
        assertRefused(factory.buildUserResource()
                .loginJSON(new User.Credentials("courier1", "wrong", "token-1")));
    }

    @Test
    public void orderGoesThroughEveryStepOnlyInOrder() {
        String session = login("111111").getSession();
        OrderResource orders = factory.buildOrderResource();
        // Jumping straight to FOOD_TAKEN is refused, because the server accepts statuses only one
        // step at a time.
        assertRefused(orders.setStatus(session, 1001, Order.Status.FOOD_TAKEN, here, false));
        for (Order.Status status : new Order.Status[] {Order.Status.STARTED, Order.Status.IN_CAFE,
                Order.Status.FOOD_TAKEN, Order.Status.COMPLETED}) {
            assertTrue(orders.setStatus(session, 1001, status, here, true).blockingGet());
            // A completed order no longer appears among open orders, so getOrder is checked only
            // for the steps before COMPLETED.
            if (status != Order.Status.COMPLETED) {
                assertEquals(status, orders.getOrder(session, 1001).blockingGet().getStatus());
            }
        }
        // Completing an order that is already completed is refused as well.
        assertRefused(orders.setStatus(session, 1001, Order.Status.COMPLETED, here, false));
        List<Order> open = orders.getOrderList(session).blockingGet();
        // Four open orders remain after 1001 leaves the list; contains finds orders by id, as
        // OrderTest shows.
        assertEquals(4, open.size());
        assertFalse(open.contains(new Order(1001)));
    }

    @Test
    public void viewingNewsLowersTheUnreadCount() {
        String session = login("111111").getSession();
        NewsResource news = factory.buildNewsResource();
        // The courier starts with two unread news items.
        assertEquals(2, news.getNotViewedNewsCount(session).blockingGet().getCount());
        List<NewsBrief> list = news.getNewsList(session).blockingGet();
        // Opening the details of the second, unread item marks it as viewed, so the unread count
        // drops from 2 to 1 and the list flags it.
        assertFalse(list.get(1).getIsViewed());
        assertEquals("Новые зоны доставки", news.getNewsDetails(session, list.get(1).getPrimaryKey()).blockingGet().getTitle());
        assertEquals(1, news.getNotViewedNewsCount(session).blockingGet().getCount());
        assertTrue(news.getNewsList(session).blockingGet().get(1).getIsViewed());
    }

    @Test
    public void historyCountsACompletedOrder() {
        String session = login("111111").getSession();
        UserResource users = factory.buildUserResource();
        HistoryRequest all = new HistoryRequest(null, null, HistoryType.ALL);
        History before = users.getHistory(session, all).blockingGet();
        assertEquals(1, before.getCafeCount());
        // Completing order 1004 adds it to history: cafe count goes from 1 to 2, cafe sum grows by
        // 200 and surcharge count grows by 1.
        assertTrue(factory.buildOrderResource().setStatus(session, 1004, Order.Status.COMPLETED, here, false).blockingGet());
        History after = users.getHistory(session, all).blockingGet();
        assertEquals(2, after.getCafeCount());
        assertEquals(before.getCafeSum() + 200, after.getCafeSum());
        assertEquals(before.getSurchargeCount() + 1, after.getSurchargeCount());
    }

    /** A plain server in place of the replacement, one that waits to see the app hang up. */
    @Test
    public void eachCommandClosesItsConnectionOnceAnswered() throws Exception {
        // The server is stopped so that the plain socket can bind the same port; setReuseAddress
        // lets the bind succeed while the old socket may still hold the port.
        server.stop();
        try (ServerSocket plain = new ServerSocket()) {
            plain.setReuseAddress(true);
            plain.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Constants.SOCKET_PORT));
            Future<Integer> afterAnswer = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket connection = plain.accept()) {
                    // Reads the command the client sends (up to 64 bytes) and answers with "2{}",
                    // which the client returns as "{}" according to the assertion below.
                    connection.getInputStream().read(new byte[64]);
                    connection.getOutputStream().write("2{}".getBytes(StandardCharsets.US_ASCII));
                    // The 5 s timeout bounds the wait: if the client leaves the connection open,
                    // read throws and get fails instead of hanging.
                    connection.setSoTimeout(5000);
                    // read returns -1 only once the client has closed its end.
                    return connection.getInputStream().read();
                }
            });
            assertEquals("{}", new SocketClient().executeCommand("s1:mecash"));
            assertEquals(-1, (int) afterAnswer.get());
        }
    }
}
