package io.meldatix.foodcourier;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;

import courierserver.CourierServer;

/**
 * A test against a fresh server replacement on this machine, started before each test and stopped
 * after it.
 */
public abstract class ServerTest {

    protected CourierServer server;

    @Before
    public void startServer() throws IOException {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
