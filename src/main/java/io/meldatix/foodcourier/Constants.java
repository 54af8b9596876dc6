/*
 * Holds the shared string keys, action names and numbers the app refers to by name, so that
 * writers and readers of the same preference, broadcast or intent extra agree on one spelling.
 * Within the code shown, the launch screen reads the order notification type values and the
 * unknown-status marker, and application start passes the Sentry endpoint to the error reporter.
 */
package io.meldatix.foodcourier;

public class Constants {

    public static final String PREFS_NAME = "FOOD_PREFS";

    public static final String PREFS_PARAM_LOGIN = "FOOD_PREFS_PARAM_LOGIN";
    public static final String PREFS_PARAM_PASSWORD = "FOOD_PREFS_PARAM_PASSWORD";
    public static final String PREFS_PARAM_DEVICE_TOKEN = "PREFS_PARAM_DEVICE_TOKEN";
    public static final String PREFS_PARAM_USER_STATUS = "PREFS_PARAM_USER_STATUS";
    public static final String PREFS_PARAM_USER_SESSION = "PREFS_PARAM_USER_SESSION";
    public static final String PREFS_PARAM_USER_BOARD = "PREFS_PARAM_USER_BOARD";

    public static final String PREFS_CHANGED_ORDER_ID = "PREFS_CHANGED_ORDER_ID";
    public static final String PREFS_CHANGED_FIELDS = "PREFS_CHANGED_FIELDS";
    /**
     * Sentinel for an order status that was not supplied; the launch screen uses it as the default
     * when a notification carries no status.
     */
    public static final int UNDEFINED_ORDER_STATUS = -1;
    public static final String PREFS_PARAM_IS_NEVER_SHOW_ORDER_STATUS_CHANGED = "PREFS_PARAM_IS_NEVER_SHOW_ORDER_STATUS_CHANGED";

    public static final String prod = "prod";
    public static final String osh = "osh";
    public static final String staging = "staging";
    public static final String islegtm = "islegtm";

    public static final int SOCKET_PORT = 8006;

    public static final String BROADCAST_ACTION_NEWS = "io.meldatix.foodcourier.NEWS";
    public static final String BROADCAST_ACTION_ORDER = "io.meldatix.foodcourier.ORDER";
    public static final String BROADCAST_ACTION_CHANGE_STATUS = "io.meldatix.foodcourier.CHANGE_STATUS";
    public static final String BROADCAST_PARAM_STATUS = "io.meldatix.foodcourier.BROADCAST_PARAM_STATUS";

    public static final String news = "news";
    /**
     * Values of a notification's type extra; the launch screen reads an order id and status only
     * for the new, updated and warning types.
     */
    public static final String orderNew = "new_order";
    public static final String orderUpdated = "update_order";
    public static final String orderRemoved = "cancel_order";
    public static final String orderStatus = "order_status";
    public static final String orderStatusWarning = "warning_order";

    public static final String CHANGED_FIELDS = "changed_fields";

    public static final String STATISTICS_DEPLOY_DATE = "17.09.2022 00:00";

    public static final String sentryDSN = "https://SENTRY_PUBLIC_KEY@sentry.example/6";
}
