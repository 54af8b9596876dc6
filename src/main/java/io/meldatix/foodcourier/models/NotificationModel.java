/*
 * Parses a string map of notification data into typed fields and turns them into Intents. The
 * constructor reads each known key only when present, so absent numbers stay 0 and changedFields
 * stays an empty list. getIntent builds an Intent tagged with an ORDER or NEWS action,
 * createIntent targets LaunchAppActivity with all fields, and getIntentType maps the type string
 * to a small integer code.
 */
package io.meldatix.foodcourier.models;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.meldatix.foodcourier.LaunchAppActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationModel {

    public String type;
    public int orderId;
    public int orderStatus;
    public List<String> changedFields = new ArrayList<>();
    public int newsId;

    public String changeStatusWarningMessage;

    public String title;
    public String text;

    public NotificationModel(Map<String, String> data) {

        type = data.get("type");

        // changed_fields arrives as a JSON array string. It is decoded through a TypeToken so Gson
        // yields a List of strings instead of raw objects.
        if (data.get("changed_fields") != null) {
            String changedFieldsJSON = data.get("changed_fields");

            Type listType = new TypeToken<List<String>>() {
            }.getType();
            changedFields = new Gson().fromJson(changedFieldsJSON, listType);
        }

        if (data.get("order_id") != null) {
            // Integer.parseInt throws NumberFormatException on a non-numeric value, which aborts
            // construction.
            orderId = Integer.parseInt(data.get("order_id"));
        }

        if (data.get("news_id") != null) {
            newsId = Integer.parseInt(data.get("news_id"));
        }

        // The body text is kept as changeStatusWarningMessage and later sent as the warning_order
        // extra by getIntent.
        if (data.get("body") != null) {
            changeStatusWarningMessage = data.get("body");
        }


        if (data.get("order_status") != null) {
            orderStatus = Integer.parseInt(data.get("order_status"));
        }

        // title is read unconditionally, so it is null when the key is absent. text is never set
        // here.
        title = data.get("title");
    }

    public Intent getIntent() {
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("type", type);
        intent.putExtra("order_status", orderStatus);

        if (changeStatusWarningMessage != null) {
            intent.putExtra("warning_order", changeStatusWarningMessage);
        }

        // A null type falls to the else branch and gets the NEWS action, just like news. Any other
        // type gets the ORDER action only when it is one of the four order kinds; otherwise no
        // action is set at all.
        if (type != null && !type.equals("news")) {
            if (type.equals("new_order") || type.equals("update_order") || type.equals("cancel_order") || type.equals("warning_order")) {
                if (type.equals("update_order")) {
                    // Only update_order carries the changed-fields list. It is copied into an
                    // ArrayList because putStringArrayListExtra requires that type.
                    intent.putStringArrayListExtra("changed_fields", new ArrayList<>(changedFields));
                }
                intent.setAction("io.meldatix.foodcourier.ORDER");
            }
        } else {
            intent.setAction("io.meldatix.foodcourier.NEWS");
        }

        return intent;
    }

    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, LaunchAppActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order_id", orderId);
        intent.putExtra("news_id", newsId);
        intent.putExtra("order_status", orderStatus);
        // Unlike getIntent, this always includes changed_fields, and the list is empty when the
        // key was absent.
        intent.putStringArrayListExtra("changed_fields", new ArrayList<>(changedFields));
        return intent;
    }

    public int getIntentType() {

        // Null and unrecognised types both return 0, so a 0 result cannot tell them apart.
        if (type == null) {
            return 0;
        }

        switch (type) {
            case "new_order":
                return 1;
            case "update_order":
                return 2;
            case "cancel_order":
                return 3;
            case "news":
                return 4;
            case "warning_order":
                return 5;
            default:
                return 0;
        }

    }
}
