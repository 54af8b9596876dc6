/*
 * Declares the courier account operations. Logging in or authenticating with credentials yields a
 * User. Session-keyed calls cover profile, history, schedule checks and forms, logout, balance,
 * rating, push token, status and location. Each call returns a Single, so its result and any
 * failure reach the subscriber.
 */
package io.meldatix.foodcourier.networking;

import io.meldatix.foodcourier.models.History;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.models.UserProfile;
import io.meldatix.foodcourier.models.UserSchedule;
import io.meldatix.foodcourier.networking.request.HistoryRequest;
import io.meldatix.foodcourier.ui.alerts.schedule.ScheduleType;
import io.meldatix.foodcourier.util.LatLon;
import io.reactivex.Single;

public interface UserResource {

    Single<User> loginJSON(User.Credentials credentials);

    Single<User> authenticate(User.Credentials credentials);

    Single<UserProfile> getProfile(String session);

    Single<History> getHistory(String session, HistoryRequest request);

    Single<UserSchedule> checkUserSchedule(String session, ScheduleType type);

    Single<Boolean> sendScheduleForm(String session, ScheduleType type, String formId);

    Single<Boolean> logout(String session);

    Single<Double> getBalance(String session);

    Single<Double> getRating(String session);

    Single<Boolean> updateToken(String session, String token, int board);

    Single<Boolean> setStatus(String session, User.Status status);

    Single<Boolean> setUserLocation(String session, LatLon location);
}
