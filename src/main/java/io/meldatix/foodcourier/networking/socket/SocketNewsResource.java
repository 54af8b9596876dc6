/*
 * Reads news over the socket: the news list, the details of one item and the count of unread
 * items. Each method builds a command that starts with the session and a colon. It sends that
 * command through the shared client when its Single is subscribed and passes the reply to the
 * matching parser method. Subscribing again sends the command again.
 */
package io.meldatix.foodcourier.networking.socket;

import io.meldatix.foodcourier.models.NewsBrief;
import io.meldatix.foodcourier.models.NewsDetails;
import io.meldatix.foodcourier.models.NotViewedNewsCount;
import io.meldatix.foodcourier.networking.NewsResource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;

public class SocketNewsResource extends SocketResource implements NewsResource {


    public SocketNewsResource(SocketClient client, ResponseParser parser) {
        super(client, parser);
    }

    @Override
    public Single<ArrayList<NewsBrief>> getNewsList(final String session) {
        return Single.create(new SingleOnSubscribe<ArrayList<NewsBrief>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<NewsBrief>> emitter) throws Exception {
                String command = session + ":news";
                emitter.onSuccess(parser.getNewsList(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<NewsDetails> getNewsDetails(final String session, final int newsId) {
        return Single.create(new SingleOnSubscribe<NewsDetails>() {
            @Override
            public void subscribe(SingleEmitter<NewsDetails> emitter) throws Exception {
                // The id follows a semicolon, so session "s1" and id 7 give "s1:news_details;7".
                String command = session + ":news_details;"+newsId;
                emitter.onSuccess(parser.getNewsDetails(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<NotViewedNewsCount> getNotViewedNewsCount(final String session) {
        // Same flow as the other methods, written as a lambda; the emitter type is inferred from
        // the return type.
        return Single.create(emitter -> {
            String command = session + ":not_viewed_news_count";
            emitter.onSuccess(parser.getNotViewedNewsCount(client.executeCommand(command)));
        });
    }
}
