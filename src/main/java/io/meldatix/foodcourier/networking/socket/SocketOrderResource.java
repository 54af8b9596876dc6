/*
 * Reads courier orders and reports progress on them over the socket. Each method returns a Single
 * whose subscription sends one text command, prefixed by the session and a colon, through the
 * shared client. The reply is converted by the shared parser. Reads of the order list and of a
 * single order also log the parsed result. Status changes and late reasons come back as the
 * parser's base response, a Boolean.
 */
package io.meldatix.foodcourier.networking.socket;

import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.Reason;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.util.LatLon;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SocketOrderResource extends SocketResource implements OrderResource {


    public SocketOrderResource(SocketClient client, ResponseParser parser) {
        super(client, parser);
    }

    @Override
    public Single<List<Order>> getOrderList(final String session) {
        return Single.create(new SingleOnSubscribe<List<Order>>() {
            @Override
            public void subscribe(SingleEmitter<List<Order>> emitter) throws Exception {
                String command = session + ":gzo";
                List<Order> orderList = parser.getOrderList(client.executeCommand(command));
                Timber.i(orderList.toString());
                emitter.onSuccess(orderList);
            }
        });
    }

    @Override
    public Single<Order> getOrder(final String session, final int orderId) {
        return Single.create(new SingleOnSubscribe<Order>() {
            @Override
            public void subscribe(SingleEmitter<Order> emitter) throws Exception {
                String command = session + ":order_details;"+orderId;
                Order order = parser.getOrder(client.executeCommand(command));
                Timber.i(order.toString());
                emitter.onSuccess(order);

            }
        });
    }

    @Override
    public Single<Integer> getLastOrderId(final String session) {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                String command = session + ":hsh";
                emitter.onSuccess(parser.getLastOrderId(client.executeCommand(command)));
            }
        });
    }

    /**
     * Maps each order status to its own command. The command text is built as soon as setStatus is
     * called; only the sending waits for subscription.
     */
    @Override
    public Single<Boolean> setStatus(final String session, final int orderId,
                                     final Order.Status status, final LatLon courierLatLon,
                                     final Boolean isInCafe) {
        String command;
        switch (status) {
            case STARTED:
                command = session + ":tc;"+orderId;
                break;
            case IN_CAFE:
                // Coordinates use Locale.US and seven decimals, so the separator is always a dot.
                // For example, order 42 at 55.7558, 37.6173 while in the cafe gives
                // "s1:op;42;55.7558000;37.6173000;1". courierLatLon and isInCafe must be non-null
                // here, because they are read and unboxed at call time.
                command = session + ":op;"+orderId + ";" +
                        String.format(Locale.US,"%.7f", courierLatLon.getLatitude()) + ";" +
                        String.format(Locale.US,"%.7f", courierLatLon.getLongitude()) + ";" +
                        (isInCafe ? 1 : 0);
                break;
            case FOOD_TAKEN:
                command = session + ":br;"+orderId;
                break;
            case COMPLETED:
                // Completion sends the position in the same format but without the cafe flag.
                command = session + ":eo;"+orderId + ";" +
                        String.format(Locale.US,"%.7f", courierLatLon.getLatitude()) + ";" +
                        String.format(Locale.US,"%.7f", courierLatLon.getLongitude());
                break;
            case NEW:
                // NEW and any unmatched status return a failed Single without contacting the
                // server.
                return Single.error(new Exception("It is now allowed to set status to NEW."));
            default:
                return Single.error(new Exception("Unknown status"));
        }

        // Copied into a final local so the anonymous class can capture it.
        final String finalCommand = command;
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(parser.getBaseResponse(client.executeCommand(finalCommand)));
            }
        });
    }

    @Override
    public Single<List<Reason>> getLateReasons(String session) {
        // The command string is built at call time and reused by every subscription.
        String command = session + ":get_reasons";
        return Single.create(emitter -> {
            emitter.onSuccess(parser.getLateReasons(client.executeCommand(command)));
        });
    }

    @Override
    public Single<Boolean> sendLateReason(String session,
                                          int orderId,
                                          int reasonId,
                                          String comment) {
        // The comment is appended as-is as the last semicolon-separated field, for example
        // "s1:add_reason_and_comment;42;3;traffic".
        String command = session + ":add_reason_and_comment;"+orderId+";"+reasonId+";"+comment;
        return Single.create(emitter -> {
            emitter.onSuccess(parser.getBaseResponse(client.executeCommand(command)));
        });
    }
}
