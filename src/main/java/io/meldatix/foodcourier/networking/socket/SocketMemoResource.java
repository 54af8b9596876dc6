/*
 * Fetches memos over the socket for a session. The command is sent only when the returned Single
 * is subscribed, and the reply is turned into a list by the shared parser.
 */
package io.meldatix.foodcourier.networking.socket;

import io.meldatix.foodcourier.models.Memo;
import io.meldatix.foodcourier.networking.MemoResources;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class SocketMemoResource extends SocketResource implements MemoResources {


    public SocketMemoResource(SocketClient client, ResponseParser parser) {
        super(client, parser);
    }

    @Override
    public Single<List<Memo>> getMemos(final String session) {
        return Single.create(new SingleOnSubscribe<List<Memo>>() {
            @Override
            public void subscribe(SingleEmitter<List<Memo>> emitter) throws Exception {
                String command = session + ":memos";
                // Anything thrown by the client or the parser here reaches the subscriber as an
                // error through Single.create instead of escaping.
                emitter.onSuccess(parser.getMemos(client.executeCommand(command)));
            }
        });
    }
}
