/*
 * Supplies the current session string sent with each location upload.
 */
package io.meldatix.foodcourier.util;

public interface SessionProvider {
    String getSession();
}
