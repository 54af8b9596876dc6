/*
 * Handles courier account calls over the socket: login, token updates, logout, profile, balance,
 * rating, work status, location pings, history and schedule checks. Most methods send a plain text
 * command made of the session, a colon, a keyword and semicolon-separated arguments. authenticate
 * sends the keyword without a session, and loginJSON and updateToken send a JSON object with
 * command and data fields. Every call is wrapped in a Single, so nothing is sent until
 * subscription and each subscription sends again. Each reply goes to the parser method that
 * matches the expected result.
 */
package io.meldatix.foodcourier.networking.socket;

import io.meldatix.foodcourier.models.History;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.models.UserProfile;
import io.meldatix.foodcourier.models.UserSchedule;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.networking.request.HistoryRequest;
import io.meldatix.foodcourier.ui.alerts.schedule.ScheduleType;
import io.meldatix.foodcourier.util.LatLon;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Locale;

import org.json.JSONObject;

public class SocketUserResource extends SocketResource implements UserResource {


    public SocketUserResource(SocketClient client, ResponseParser parser) {
        super(client, parser);
    }

    @Override
    public Single<User> authenticate(final User.Credentials credentials) {
        return Single.create(new SingleOnSubscribe<User>() {
            @Override
            public void subscribe(SingleEmitter<User> emitter) throws Exception {
                // No session exists yet at login, so the command starts with the keyword, as in
                // "algn;<login>;<password>;<token>".
                String command = "algn;" + credentials.getLogin() + ";" +
                        credentials.getPassword() + ";" + credentials.getToken();
                emitter.onSuccess(parser.getUser(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<User> loginJSON(final User.Credentials credentials) {
        return Single.create(new SingleOnSubscribe<User>() {
            @Override
            public void subscribe(SingleEmitter<User> emitter) throws Exception {
                // Sends the same credentials as authenticate, but as JSON:
                // {"command":"json_login","data":{"login":...,"password":...,"fcm_token":...}}.
                // The reply goes through the same getUser parser.
                JSONObject data = new JSONObject();
                data.put("login", credentials.getLogin());
                data.put("password", credentials.getPassword());
                data.put("fcm_token", credentials.getToken());

                JSONObject request = new JSONObject();
                request.put("command", "json_login");
                request.put("data", data);
                emitter.onSuccess(parser.getUser(client.executeCommand(request.toString())));
            }
        });
    }

    @Override
    public Single<Boolean> updateToken(final String session, final String token, final int board) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // The board number is sent under the cab_number key next to the new token.
                JSONObject data = new JSONObject();
                data.put("cab_number", board);
                data.put("fcm_token", token);

                JSONObject request = new JSONObject();
                request.put("command", "update_token");
                request.put("data", data);
                // The reply to this JSON request is still read with getBaseResponse, the same as
                // for the text commands.
                emitter.onSuccess(parser.getBaseResponse(client.executeCommand(request.toString())));
            }
        });
    }

    @Override
    public Single<Boolean> logout(final String session) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // Logout, profile and balance follow the plain pattern: session, colon and
                // keyword, with no arguments.
                String command = session + ":logout";
                emitter.onSuccess(parser.getBaseResponse(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<UserProfile> getProfile(final String session) {
        return Single.create(new SingleOnSubscribe<UserProfile>() {
            @Override
            public void subscribe(SingleEmitter<UserProfile> emitter) throws Exception {
                String command = session + ":profile";
                emitter.onSuccess(parser.getUserProfile(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<Double> getBalance(final String session) {
        return Single.create(new SingleOnSubscribe<Double>() {
            @Override
            public void subscribe(SingleEmitter<Double> emitter) throws Exception {
                String command = session + ":mecash";
                emitter.onSuccess(parser.getBalance(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<Double> getRating(String session) {
        return Single.create(emitter -> {
            // Rating reuses the profile command and differs only in which parser method reads the
            // reply.
            String command = session + ":profile";
            emitter.onSuccess(parser.getRating(client.executeCommand(command)));
        });
    }

    @Override
    public Single<Boolean> setStatus(final String session, final User.Status status) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // The enum is turned into its numeric server code at subscription time. For
                // example, a status mapped to 2 gives "s1:statusset;2".
                int statusValue = User.getStatusValue(status);
                String command = session + ":statusset;" + statusValue;
                emitter.onSuccess(parser.getBaseResponse(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<Boolean> setUserLocation(final String session, final LatLon userLatLon) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // Latitude comes first, then longitude, each formatted with Locale.US to seven
                // decimals so the separator is always a dot, as in
                // "s1:ping;55.7558000;37.6173000".
                String command = session + ":ping;" +
                        String.format(Locale.US,"%.7f", userLatLon.getLatitude()) + ";" +
                        String.format(Locale.US,"%.7f", userLatLon.getLongitude());
                emitter.onSuccess(parser.getBaseResponse(client.executeCommand(command)));
            }
        });
    }

    @Override
    public Single<History> getHistory(final String session, final HistoryRequest historyRequest) {
        return Single.create(emitter -> {
            final StringBuilder builder = new StringBuilder(session);
            builder.append(":get_statics;");
            // The request type picks the period keyword. Any type other than these three appends
            // nothing, which leaves that field empty.
            switch (historyRequest.getType()) {
                case CURRENT: builder.append("today");
                    break;
                case ALL: builder.append("all");
                    break;
                case BY_DATE: builder.append("by_date");
                    break;
            }
            // The start and end dates always follow, even for today or all, as in
            // "s1:get_statics;all;<start>;<end>".
            builder.append(";")
                    .append(historyRequest.getDateStart()).append(";")
                    .append(historyRequest.getDateEnd());

            emitter.onSuccess(parser.getHistory(client.executeCommand(builder.toString())));
        });
    }

    @Override
    public Single<Boolean> sendScheduleForm(String session, ScheduleType type, String form) {
        return Single.create(emitter -> {
            // The schedule action from the type and the form text are joined with a semicolon
            // after the keyword. The reply is read by the form parser.
            String command = session + ":add_courier_late_reason;"
                    + type.getScheduleAction() + ";" + form;
            emitter.onSuccess(parser.sendScheduleReasonForm(client.executeCommand(command)));
        });
    }

    @Override
    public Single<UserSchedule> checkUserSchedule(String session, ScheduleType type) {
        return Single.create(emitter -> {
            // Asks about lateness for the given schedule action; the parsed UserSchedule is
            // emitted as the result.
            String command = session + ":check_late;"
                    + type.getScheduleAction();
            emitter.onSuccess(parser.checkUserSchedule(client.executeCommand(command)));
        });
    }

}
