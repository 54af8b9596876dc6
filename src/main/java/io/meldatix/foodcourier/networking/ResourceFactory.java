/*
 * Builds each networking resource as a socket-backed implementation. Every resource built by one
 * factory shares that factory's single SocketClient and ResponseParser, while each build call
 * returns a new resource object.
 */
package io.meldatix.foodcourier.networking;

import io.meldatix.foodcourier.networking.socket.ResponseParser;
import io.meldatix.foodcourier.networking.socket.SocketClient;
import io.meldatix.foodcourier.networking.socket.SocketMapResource;
import io.meldatix.foodcourier.networking.socket.SocketMemoResource;
import io.meldatix.foodcourier.networking.socket.SocketNewsResource;
import io.meldatix.foodcourier.networking.socket.SocketOrderResource;
import io.meldatix.foodcourier.networking.socket.SocketUserResource;

public class ResourceFactory {

    private SocketClient client = new SocketClient();
    /**
     * One parser, and with it one configured Gson instance, serves every resource this factory
     * builds.
     */
    private ResponseParser parser = new ResponseParser();

    public UserResource buildUserResource() {
        return new SocketUserResource(client, parser);
    }

    public OrderResource buildOrderResource() {
        return new SocketOrderResource(client, parser);
    }

    public NewsResource buildNewsResource() {
        return new SocketNewsResource(client, parser);
    }

    public MemoResources buildMemoResource() {
        return new SocketMemoResource(client, parser);
    }

    public MapResource buildMapResource() {
        return new SocketMapResource(client, parser);
    }
}
