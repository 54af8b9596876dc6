/*
 * Builds the user status picker dialog and publishes the chosen status to the rest of the app.
 * getDialog lists four statuses, highlighting the one read from stored user data. It hands a
 * tapped choice to the caller's OnSelectStatus callback together with an OnTaskCompleted handler.
 * The dialog stores and broadcasts the status through emitStatus only when the caller reports
 * success, then closes; on error it closes with nothing stored. getInstance hands out one shared
 * instance.
 */
package io.meldatix.foodcourier.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.button.MaterialButton;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.User;

import java.util.ArrayList;

public class StatusTracker {
    public static int DEFAULT_STATUS = 10;
    private static StatusTracker INSTANCE;

    private StatusTracker(){}
    /**
     * Creates the instance lazily; synchronized so that concurrent first calls still share one
     * object.
     */
    public static synchronized StatusTracker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StatusTracker();
        }
        return INSTANCE;
    }

    /**
     * Returns the dialog without showing it, so callers must show it; the callback decides whether
     * a tapped status takes effect.
     */
    public Dialog getDialog (final Context context, final OnSelectStatus callback){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ListView view = (ListView) LayoutInflater.from(context).inflate(R.layout.dialog_status, null);
        final ArrayList<StatusModel> items = new ArrayList<>();

        Resources res = context.getResources();
        // The stored status decides which row is drawn as active.
        User.Status status = User.getStoredStatus(context);

        // The order of these rows fixes the position-to-status mapping that the click listener
        // relies on.
        items.add(new StatusModel(User.Status.FREE, status, res.getString(R.string.label_status_online)));
        items.add(new StatusModel(User.Status.OCCUPIED, status, res.getString(R.string.label_status_lunch)));
        items.add(new StatusModel(User.Status.BROKEN, status, res.getString(R.string.label_status_repair)));
        items.add(new StatusModel(User.Status.OFFLINE, status, res.getString(R.string.label_status_offline)));
        view.setAdapter(new StatusItemsAdapter(context, items));

        // The negative button only logs; AlertDialog closes itself when one of its buttons is
        // pressed.
        builder.setTitle(R.string.dialog_status_title).setView(view).setNegativeButton(R.string.dialog_status_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("DIALOG", "no");
                    }
                }
        );

        // Created before the click listener is set, because the listener's handlers must close
        // this instance.
        final AlertDialog dialog = builder.create();

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StatusModel item = items.get(position);
                // The dialog stays open until the callback calls one of the two handler methods.
                callback.onSelectStatus(item.status, new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted() {
                        // Success stores and broadcasts before closing; error closes with the
                        // stored status unchanged.
                        emitStatus(context, item.status);
                        dialog.dismiss();
                    }

                    @Override
                    public void onTaskError() {
                        dialog.dismiss();
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Stores the status before broadcasting, so receivers that read the stored status see the new
     * one; LocalBroadcastManager delivers only inside this app's process.
     */
    public void emitStatus(Context context, User.Status status) {
        User.storeStatus(context, status);
        Intent intent = new Intent();
        intent.setAction("io.meldatix.foodcourier.CHANGE_STATUS");
        intent.putExtra("io.meldatix.foodcourier.BROADCAST_PARAM_STATUS", User.getStatusValue(status));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private class StatusModel {
        String title;
        User.Status status;
        int colorResource;
        int imageResource;

        /**
         * active is the stored status; for example, with OCCUPIED stored, only the OCCUPIED row
         * gets the accent colour and its active icon, and the other three get inactive ones.
         */
        StatusModel(User.Status status, User.Status active, String title) {
            this.title = title;
            this.status = status;
            this.colorResource = status == active
                    ? R.color.colorAccent
                    : R.color.colorStatusInactive;

            // A status outside these four cases leaves imageResource at 0.
            switch (status) {
                case FREE:
                    this.imageResource = status == active
                            ?  R.drawable.ic_status_free_active
                            : R.drawable.ic_status_free_inactive;
                    break;
                case OCCUPIED:
                    this.imageResource = status == active
                            ?  R.drawable.ic_status_occupied_active
                            : R.drawable.ic_status_occupied_inactive;
                    break;
                case BROKEN:
                    this.imageResource = status == active
                            ?  R.drawable.ic_status_broken_active
                            : R.drawable.ic_status_broken_inactive;
                    break;
                case OFFLINE:
                    this.imageResource = status == active
                            ?  R.drawable.ic_status_offline_active
                            : R.drawable.ic_status_offline_inactive;
                    break;
            }
        }
    }

    private class StatusItemsAdapter extends ArrayAdapter<StatusModel> {
        StatusItemsAdapter(Context context, ArrayList<StatusModel> statuses) {
            // ArrayAdapter never inflates resource id 0, because getView is overridden to inflate
            // item_status itself.
            super(context, 0, statuses);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            StatusModel item = getItem(position);
            // Recycled rows are reused, so each call sets every field again to replace the
            // previous item's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_status, parent, false);
            }
            MaterialButton button = convertView.findViewById(R.id.btn_status);
            button.setText(item.title);
            button.setIconResource(item.imageResource);
            // The whole row is the list item: a tap on the button must reach onItemClick.
            button.setClickable(false);
            button.setFocusable(false);
            convertView.findViewById(R.id.view_indicator)
                    .setBackgroundTintList(ContextCompat.getColorStateList(getContext(), item.colorResource));

            return convertView;
        }
    }

    public interface OnSelectStatus {
        void onSelectStatus(User.Status status, OnTaskCompleted completeHandler);
    }

    /**
     * Callers of OnSelectStatus report the outcome here: onTaskCompleted applies the status, while
     * onTaskError only closes the dialog.
     */
    public interface OnTaskCompleted {
        void onTaskCompleted();
        void onTaskError();
    }
}
