/*
 * Declares news queries, each keyed by the session string: the news list, the count of unviewed
 * news and a single item's details by id.
 */
package io.meldatix.foodcourier.networking;

import io.meldatix.foodcourier.models.NewsBrief;
import io.meldatix.foodcourier.models.NewsDetails;
import io.meldatix.foodcourier.models.NotViewedNewsCount;
import io.reactivex.Single;

import java.util.ArrayList;

public interface NewsResource {

    Single<ArrayList<NewsBrief>> getNewsList(String session);

    Single<NotViewedNewsCount> getNotViewedNewsCount(String session);

    Single<NewsDetails> getNewsDetails(String session, int id);

}
