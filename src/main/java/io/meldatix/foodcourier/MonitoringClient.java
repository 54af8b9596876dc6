/*
 * Builds one error-level Sentry event from a caller's message and throwable, then hands it to
 * Sentry's static client.
 */
package io.meldatix.foodcourier;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

/**
 * Reports errors through Sentry, which CourierApplication initialises.
 */
public class MonitoringClient {

    public static void sendError(String message, Throwable throwable) {
        // ExceptionInterface attaches the throwable's stack trace, so the event carries both the
        // message and where the failure arose.
        Sentry.capture(new EventBuilder()
                .withMessage(message)
                .withLevel(Event.Level.ERROR)
                .withSentryInterface(new ExceptionInterface(throwable)));
    }
}
