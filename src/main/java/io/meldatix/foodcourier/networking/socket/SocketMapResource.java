/*
 * Fetches the zone list over the socket. getZones builds a command from the session and hands the
 * raw reply to the shared parser, all inside a Single that sends nothing until it is subscribed.
 */
package io.meldatix.foodcourier.networking.socket;

import io.meldatix.foodcourier.models.Zone;
import io.meldatix.foodcourier.networking.MapResource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class SocketMapResource extends SocketResource implements MapResource {


    public SocketMapResource(SocketClient client, ResponseParser parser) {
        super(client, parser);
    }

    @Override
    public Single<List<Zone>> getZones(final String session) {
        return Single.create(new SingleOnSubscribe<List<Zone>>() {
            @Override
            public void subscribe(SingleEmitter<List<Zone>> emitter) throws Exception {
                // The session comes first, followed by a colon, so session "s1" gives "s1:azns".
                String command = session + ":azns";
                emitter.onSuccess(parser.getZones(client.executeCommand(command)));
            }
        });
    }
}
