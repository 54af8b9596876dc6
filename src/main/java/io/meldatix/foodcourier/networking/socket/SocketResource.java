/*
 * Holds the client and parser that each socket resource subclass uses for commands and replies.
 */
package io.meldatix.foodcourier.networking.socket;

abstract class SocketResource {
    SocketClient client;
    ResponseParser parser;

    SocketResource(SocketClient client, ResponseParser parser) {
        this.client = client;
        this.parser = parser;
    }
}
