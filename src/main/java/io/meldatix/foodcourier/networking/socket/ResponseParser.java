/*
 * Turns raw JSON replies from the socket server into model objects with Gson. Most methods follow
 * the same three steps: reject a null or blank reply, parse it into a response class, then call
 * checkIsSuccess. checkIsSuccess re-reads the same JSON as an ErrorResponse and throws its message
 * when the success flag is false. Gson syntax errors are rewrapped as IOException, so parse
 * failures reach callers as that checked type. Every reply class handed to checkIsSuccess has to
 * extend BaseResponse for this to compile.
 */
package io.meldatix.foodcourier.networking.socket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.meldatix.foodcourier.models.History;
import io.meldatix.foodcourier.models.Memo;
import io.meldatix.foodcourier.models.NewsBrief;
import io.meldatix.foodcourier.models.NewsDetails;
import io.meldatix.foodcourier.models.NotViewedNewsCount;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.Reason;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.models.UserProfile;
import io.meldatix.foodcourier.models.UserSchedule;
import io.meldatix.foodcourier.models.Zone;
import io.meldatix.foodcourier.networking.socket.json.OrderStatusDeserializer;
import io.meldatix.foodcourier.networking.socket.response.BalanceResponse;
import io.meldatix.foodcourier.networking.socket.response.BaseResponse;
import io.meldatix.foodcourier.networking.socket.response.ErrorResponse;
import io.meldatix.foodcourier.networking.socket.response.HistoryResponse;
import io.meldatix.foodcourier.networking.socket.response.LastOrderIdResponse;
import io.meldatix.foodcourier.networking.socket.response.LateReasonResponse;
import io.meldatix.foodcourier.networking.socket.response.LoginResponse;
import io.meldatix.foodcourier.networking.socket.response.MapZoneResponse;
import io.meldatix.foodcourier.networking.socket.response.MemoResponse;
import io.meldatix.foodcourier.networking.socket.response.NewsDetailsResponse;
import io.meldatix.foodcourier.networking.socket.response.NewsListResponse;
import io.meldatix.foodcourier.networking.socket.response.OrderListResponse;
import io.meldatix.foodcourier.networking.socket.response.OrderResponse;
import io.meldatix.foodcourier.networking.socket.response.UserProfileResponse;
import io.meldatix.foodcourier.networking.socket.response.UserScheduleResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ResponseParser {

    /**
     * Built once in the constructor and reused by every parse. It carries the custom Order.Status
     * adapter.
     */
    private Gson gson;

    public ResponseParser() {
        GsonBuilder builder = new GsonBuilder();
        // Any Order.Status value inside an order or order list is read through
        // OrderStatusDeserializer instead of Gson's default enum handling.
        builder.registerTypeAdapter(Order.Status.class, new OrderStatusDeserializer());
        gson = builder.create();
    }

    /**
     * Builds a User from the login reply, taking the board from the reply's cab number. A reply
     * with success false ends in an IOException carrying the server's message instead of a User.
     */
    public User getUser(String json) throws IOException {
        checkNotEmpty(json);

        LoginResponse loginResponse;
        try {
            // JsonSyntaxException is unchecked; catching it here turns malformed JSON into a
            // checked IOException like other network failures.
            loginResponse = gson.fromJson(json, LoginResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(loginResponse, json);
        return new User(loginResponse.getSession(), loginResponse.getUserName(), loginResponse.getCabNumber(), loginResponse.hasOrders(), loginResponse.getStatus());
    }

    /**
     * Returns the order id as an int. An unsuccessful reply throws instead of returning a
     * placeholder id.
     */
    public int getLastOrderId(String response) throws IOException {
        checkNotEmpty(response);
        LastOrderIdResponse lastOrderIdResponse;

        try {
            lastOrderIdResponse = gson.fromJson(response, LastOrderIdResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(lastOrderIdResponse, response);
        return lastOrderIdResponse.getOrderId();
    }

    public ArrayList<NewsBrief> getNewsList(String response) throws IOException {
        checkNotEmpty(response);

        NewsListResponse newsListResponse;
        try {
            newsListResponse = gson.fromJson(response, NewsListResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(newsListResponse, response);
        return newsListResponse.getNews();
    }

    /**
     * Unlike most methods here, this returns the parsed reply object itself, because it is both
     * the success carrier and the result.
     */
    public NotViewedNewsCount getNotViewedNewsCount(String response) throws IOException {
        checkNotEmpty(response);

        NotViewedNewsCount notViewedNewsCount;
        try {
            notViewedNewsCount = gson.fromJson(response, NotViewedNewsCount.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(notViewedNewsCount, response);
        return notViewedNewsCount;
    }

    public NewsDetails getNewsDetails(String response) throws IOException {
        checkNotEmpty(response);

        NewsDetailsResponse newsDetailsResponse;
        try {
            newsDetailsResponse = gson.fromJson(response, NewsDetailsResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(newsDetailsResponse, response);
        // Copies the title, content, image and date out of the reply into a NewsDetails.
        return new NewsDetails(newsDetailsResponse.getTitle(), newsDetailsResponse.getContent(), newsDetailsResponse.getImage(), newsDetailsResponse.getDate());
    }

    public List<Order> getOrderList(String response) throws IOException {
        checkNotEmpty(response);

        OrderListResponse orderListResponse;
        try {
            orderListResponse = gson.fromJson(response, OrderListResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(orderListResponse, response);
        return orderListResponse.getOrderList();
    }

    public Order getOrder(String response) throws IOException {
        checkNotEmpty(response);

        OrderResponse orderResponse;
        try {
            orderResponse = gson.fromJson(response, OrderResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(orderResponse, response);
        return orderResponse.getOrder();
    }

    public UserProfile getUserProfile(String response) throws IOException {
        checkNotEmpty(response);

        UserProfileResponse userProfileResponse;
        try {
            userProfileResponse = gson.fromJson(response, UserProfileResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(userProfileResponse, response);
        return userProfileResponse.getProfile();
    }

    public History getHistory(String response) throws IOException {
        checkNotEmpty(response);

        HistoryResponse historyResponse;
        try {
            historyResponse = gson.fromJson(response, HistoryResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(historyResponse, response);
        return historyResponse.getHistory();
    }

    public List<Memo> getMemos(String response) throws IOException {
        checkNotEmpty(response);

        MemoResponse memoResponse;
        try {
            memoResponse = gson.fromJson(response, MemoResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(memoResponse, response);
        return memoResponse.getMemos();
    }

    public ArrayList<Zone> getZones(String response) throws IOException {
        checkNotEmpty(response);

        MapZoneResponse mapZoneResponse;
        try {
            mapZoneResponse = gson.fromJson(response, MapZoneResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(mapZoneResponse, response);
        return mapZoneResponse.getZones();
    }

    public double getBalance(String response) throws IOException {
        checkNotEmpty(response);

        BalanceResponse balanceResponse;
        try {
            balanceResponse = gson.fromJson(response, BalanceResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(balanceResponse, response);
        return balanceResponse.getBalance();
    }

    /**
     * Reads the rating from the same reply shape as getUserProfile, so it expects the profile
     * reply's JSON.
     */
    public double getRating(String response) throws IOException {
        checkNotEmpty(response);

        UserProfileResponse userProfileResponse;

        try {
            userProfileResponse = gson.fromJson(response, UserProfileResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException();
        }

        checkIsSuccess(userProfileResponse, response);
        return userProfileResponse.getRating();
    }

    public List<Reason> getLateReasons(String response) throws IOException {
        checkNotEmpty(response);

        LateReasonResponse lateReasonResponse;

        try {
            lateReasonResponse = gson.fromJson(response, LateReasonResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(lateReasonResponse, response);
        return lateReasonResponse.getReasons();
    }

    /**
     * Returns a false success flag instead of throwing, so callers must check the boolean. No
     * error message is read on failure.
     */
    public boolean sendLateReason(String response) throws IOException {
        checkNotEmpty(response);

        BaseResponse baseResponse = null;
        try {
            baseResponse = gson.fromJson(response, BaseResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        return baseResponse.isSuccess();
    }

    /**
     * Behaves like sendLateReason: a false success flag is returned, not thrown.
     */
    public boolean sendScheduleReasonForm(String response) throws IOException {
        checkNotEmpty(response);

        BaseResponse baseResponse = null;
        try {
            baseResponse = gson.fromJson(response, BaseResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        return baseResponse.isSuccess();
    }

    /**
     * Skips the success check, so any reply that parses is handed to mapToUserSchedule as it is.
     */
    public UserSchedule checkUserSchedule(String response) throws IOException {
        checkNotEmpty(response);

        UserScheduleResponse userScheduleResponse = null;
        try {
            userScheduleResponse = gson.fromJson(response, UserScheduleResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        return userScheduleResponse.mapToUserSchedule();
    }

    /**
     * Either returns true or throws, so a false result never occurs. Use the sendLateReason style
     * when a failure must be reported as a value.
     */
    public boolean getBaseResponse(String response) throws IOException {
        checkNotEmpty(response);

        BaseResponse baseResponse = null;
        try {
            baseResponse = gson.fromJson(response, BaseResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }

        checkIsSuccess(baseResponse, response);
        return true;
    }

    /**
     * Rejects null and whitespace-only text up front: for example, " \n" throws "Response is
     * empty." before Gson sees it.
     */
    private void checkNotEmpty(String json) throws IOException {
        if (json == null || json.trim().isEmpty()) {
            throw new IOException("Response is empty.");
        }
    }

    private void checkIsSuccess(BaseResponse response, String json) throws IOException {
        if (!response.isSuccess()) {
            // Only failed replies are parsed a second time, as ErrorResponse from the same JSON
            // text. The logged and thrown message comes from that object.
            ErrorResponse errorResponse = gson.fromJson(json, ErrorResponse.class);
            Timber.e("ErrorResponse %s", errorResponse.getMessage());
            throw new IOException(errorResponse.getMessage());
        }
    }
}
