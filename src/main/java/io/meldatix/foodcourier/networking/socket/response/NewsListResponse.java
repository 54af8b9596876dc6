/*
 * Socket reply wrapping a list of news briefs; the list stays null when the reply omits it.
 */
package io.meldatix.foodcourier.networking.socket.response;

import io.meldatix.foodcourier.models.NewsBrief;

import java.util.ArrayList;

public class NewsListResponse extends BaseResponse {

    private ArrayList<NewsBrief> news;

    public ArrayList<NewsBrief> getNews() {
        return news;
    }
}
