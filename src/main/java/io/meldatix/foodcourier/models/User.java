/*
 * Models a logged-in courier and persists the courier's board, session, status, device token and
 * login credentials in the "FOOD_PREFS" shared preferences. Status is stored as an integer code:
 * getStatusValue and getStatusEnum convert in both directions, and storeStatus and getStoredStatus
 * use them so preferences hold the code rather than the enum. Writers call apply(), so the disk
 * write happens asynchronously, but later reads in the same process already see the new value. A
 * User can also be passed between components as a Parcelable, with writeToParcel and the Parcel
 * constructor agreeing on field order.
 */
package io.meldatix.foodcourier.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import io.meldatix.foodcourier.util.StatusTracker;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;

public class User implements Parcelable {

    private String session;

    private String fullName;

    private int board;

    private boolean hasOrders;

    private Status status;

    public User(String session, String fullName, int board, boolean hasOrders, Status status) {
        this.session = session;
        this.fullName = fullName;
        this.board = board;
        this.hasOrders = hasOrders;
        this.status = status;
    }

    public String getSession() {
        return session;
    }

    public String getFullName() {
        return fullName;
    }

    public int getBoard() {
        return board;
    }

    public boolean isHasOrders() {
        return hasOrders;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Maps FREE to 1, OCCUPIED to 6, BROKEN to 7 and anything else (OFFLINE) to 10. getStatusEnum
     * must stay its inverse so a stored status reads back unchanged. Passing null throws a
     * NullPointerException from the switch.
     */
    public static int getStatusValue(Status status) {
        switch (status) {
            case FREE:
                return 1;
            case OCCUPIED:
                return 6;
            case BROKEN:
                return 7;
            default:
                return 10;
        }
    }

    /**
     * Any code other than 1, 6 or 7 yields OFFLINE. So 10 round-trips to OFFLINE, and an unknown
     * code such as 3 also reads as OFFLINE.
     */
    public static Status getStatusEnum(int value) {
        switch (value) {
            case 1:
                return Status.FREE;
            case 6:
                return Status.OCCUPIED;
            case 7:
                return Status.BROKEN;
            default:
                return Status.OFFLINE;
        }
    }

    public enum Status {
        FREE,
        OCCUPIED,
        BROKEN,
        OFFLINE
    }

    /**
     * Groups the three values that getCredentials requires together. The token shares its
     * preference key with storeToken.
     */
    public static class Credentials {

        private String login;
        private String password;
        private String token;

        public Credentials(String login, String password, String token) {
            this.login = login;
            this.password = password;
            this.token = token;
        }

        public String getLogin() {
            return login;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }
    }

    public synchronized void storeBoard(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor preferences = context.getSharedPreferences("FOOD_PREFS", 0).edit();
        preferences.putInt("PREFS_PARAM_USER_BOARD", board);
        preferences.apply();
    }

    public synchronized static int getStoredBoard(Context context) {
        // Returns 0 when no board has been stored yet.
        return context.getSharedPreferences("FOOD_PREFS", 0).getInt("PREFS_PARAM_USER_BOARD", 0);
    }

    public synchronized void storeSession(Context context) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("FOOD_PREFS", 0).edit();
        preferences.putString("PREFS_PARAM_USER_SESSION", session);
        preferences.apply();
    }

    public synchronized static String getStoredSession(Context context) {
        // Returns null until storeSession has been called at least once.
        return context.getSharedPreferences("FOOD_PREFS", 0).getString("PREFS_PARAM_USER_SESSION", null);
    }

    public static Status getStoredStatus(Context context) {
        // When nothing is stored, the default code also goes through getStatusEnum, so it yields
        // whichever status that code maps to.
        return getStatusEnum(context.getSharedPreferences("FOOD_PREFS", 0).getInt("PREFS_PARAM_USER_STATUS", StatusTracker.DEFAULT_STATUS));
    }

    public synchronized static void storeStatus(Context context, Status status) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("FOOD_PREFS", 0).edit();
        preferences.putInt("PREFS_PARAM_USER_STATUS", getStatusValue(status));
        preferences.apply();
    }

    public synchronized static void storeToken(Context context, String token) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("FOOD_PREFS", 0).edit();
        // Writes the same key that setCredentials uses for the token, so a token refreshed here is
        // what getCredentials later returns.
        preferences.putString("PREFS_PARAM_DEVICE_TOKEN", token);
        preferences.apply();
    }

    public synchronized static void setCredentials(Credentials credentials, Context context) {
        // All three values go into one editor and one apply(), so they are committed together.
        SharedPreferences.Editor preferences = context.getSharedPreferences("FOOD_PREFS", 0).edit();
        preferences.putString("FOOD_PREFS_PARAM_LOGIN", credentials.getLogin());
        preferences.putString("FOOD_PREFS_PARAM_PASSWORD", credentials.getPassword());
        preferences.putString("PREFS_PARAM_DEVICE_TOKEN", credentials.getToken());
        preferences.apply();
    }

    public synchronized static Credentials getCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("FOOD_PREFS", 0);

        String login = preferences.getString("FOOD_PREFS_PARAM_LOGIN", null);
        String password = preferences.getString("FOOD_PREFS_PARAM_PASSWORD", null);
        String token = preferences.getString("PREFS_PARAM_DEVICE_TOKEN", null);

        // Returns null if any one of login, password or token is missing, so callers get either a
        // complete set or nothing.
        return login == null || password == null || token == null ? null : new Credentials(login, password, token);
    }

    public static Single<Credentials> getCredentialSingle(Context context) {
        // Single.create defers the read, so preferences are read on each subscription, not when
        // this method is called. Missing credentials arrive as an IOException through onError.
        return Single.create(new SingleOnSubscribe<Credentials>() {
            @Override
            public void subscribe(SingleEmitter<Credentials> emitter) throws Exception {
                Credentials credentials = getCredentials(context);
                if (credentials == null) {
                    emitter.onError(new IOException("There are no any saved credentials."));
                } else {
                    emitter.onSuccess(credentials);
                }
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.session);
        dest.writeString(this.fullName);
        dest.writeInt(this.board);
        dest.writeByte(this.hasOrders ? (byte) 1 : (byte) 0);
        // A null status is written as -1 and any other status as its enum ordinal, so reordering
        // the Status constants changes what the numbers mean.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misaligns every later value.
     */
    protected User(Parcel in) {
        this.session = in.readString();
        this.fullName = in.readString();
        this.board = in.readInt();
        // hasOrders was written as a byte of 1 or 0, so any non-zero byte counts as true.
        this.hasOrders = in.readByte() != 0;
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
