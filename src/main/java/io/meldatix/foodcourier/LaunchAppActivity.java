/*
 * Decides where the app goes at launch: it stops a running location service, records any news or
 * order id carried by the launching notification, checks Google Play Services, then compares the
 * Play Store version with the built-in one. A differing minor version opens the update screen;
 * otherwise stored credentials go to the login endpoint, and success opens the main screen with
 * the recorded ids while failure opens the login screen. Each route to another screen finishes
 * this activity, and onDestroy disposes a pending login.
 */
package io.meldatix.foodcourier;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.services.LocationService;
import io.meldatix.foodcourier.ui.LoginActivity;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.UpdateActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class LaunchAppActivity extends AppCompatActivity {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Ids forwarded to the main screen; 0 means none was supplied, and orderStatus keeps the
     * undefined marker unless an order notification sets it.
     */
    int newsIdParam;
    int orderIdParam;
    int orderStatus = Constants.UNDEFINED_ORDER_STATUS;
    private List<String> changedFields = new ArrayList<>();
    private Disposable loginDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        if (LocationService.isRunning()) {
            stopService(new Intent(this, LocationService.class));
        }

        Intent i = getIntent();

        // An int extra is read first; when that gives 0, a String extra under the same key is
        // parsed instead, so ids sent as text are also accepted.
        newsIdParam = i.getIntExtra("news_id", 0);
        if (newsIdParam == 0 && i.getStringExtra("news_id") != null){
            newsIdParam = Integer.parseInt(i.getStringExtra("news_id"));
        }
        String notificationType = i.getStringExtra("type");
        if(notificationType != null) {
            // Order id and status are read only for these three types; any other type, such as a
            // news notification, leaves them at their defaults.
            if (notificationType.equals(Constants.orderNew) || notificationType.equals(Constants.orderUpdated) || notificationType.equals(Constants.orderStatusWarning)) {
                orderIdParam = i.getIntExtra("order_id", 0);
                orderStatus = i.getIntExtra(Constants.orderStatus, Constants.UNDEFINED_ORDER_STATUS);
                if (orderIdParam == 0 && i.getStringExtra("order_id") != null) {
                    orderIdParam = Integer.parseInt(i.getStringExtra("order_id"));
                }

                Log.e(getClass().getSimpleName(), "order " + orderIdParam);
            }
        }

        // When Play Services is unavailable, the version check still runs once the user confirms
        // the notice; on a device that is not supported the launch screen has already finished.
        if (checkPlayServices()) {
            new GetVersionCode().execute();
        } else if (!isFinishing()) {
            showNotSupportedAlert();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginDisposable stays null until checkUserLogin runs; disposing it stops the login
        // result from starting a screen after this activity is gone.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }

    private void showNotSupportedAlert() {
        // Only reached when a resolvable Play Services error dialog was shown, because the
        // unsupported case has already finished the activity, so this notice appears alongside
        // that dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.fcm_error)
                .setPositiveButton(R.string.dialog_status_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new GetVersionCode().execute();
                    }
                })
                .show();
    }

    private void checkUserLogin() {
        // Credentials are loaded and then posted to the login endpoint on the io scheduler; the
        // result is delivered on the main thread so the callbacks can start activities.
        loginDisposable = User.getCredentialSingle(getApplicationContext())
                .flatMap(new Function<User.Credentials, Single<User>>() {
                    @Override
                    public Single<User> apply(User.Credentials credentials) throws Exception {
                        return new ResourceFactory().buildUserResource().loginJSON(credentials);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<User>() {
                    @Override
                    public void onSuccess(User user) {
                        Intent intent = new Intent(LaunchAppActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXTRA_USER", user);
                        intent.putExtra("EXTRA_NEWS_ID", newsIdParam);
                        intent.putExtra("EXTRA_ORDER_ID", orderIdParam);
                        intent.putExtra(Constants.orderStatus, orderStatus);

                        // The session is stored before MainActivity starts, so it is already in
                        // place when that screen opens.
                        user.storeSession(getApplicationContext());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether in loading credentials or in the login call, lands
                        // here and sends the user to the login screen; the notification ids are
                        // not forwarded.
                        Log.e(getClass().getSimpleName(), "Display login: " + e.getMessage());
                        Intent intent = new Intent(LaunchAppActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false; a resolvable error shows Google's fix-it
        // dialog under request code 9000, while an unsupported device finishes this activity.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("LaunchAppActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = "";
            try {
                // Scrapes the store page for the app's version text, waiting at most 30 seconds;
                // if no element matches, first() returns null and the resulting exception is
                // caught below like a network error.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName())
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();
            } catch (Exception e) {
                // any failure means the store version is unknown
                return "";
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.d(getClass().getSimpleName(), "Current version " + "2.7.2" + " playstore version " + onlineVersion);
            // only a differing minor version forces an update
            String[] onlineParts = onlineVersion.split("\\.");
            // Compares only the second dot-separated part with the built-in 2.7.2: a store version
            // of 2.8.0 gives 8 against 7 and opens the update screen, while 3.7.1 gives 7 and goes
            // on to login. An empty or dotless store version also goes on to login.
            if (!onlineVersion.isEmpty() && onlineParts.length > 1 && !onlineParts[1].equals("2.7.2".split("\\.")[1])) {
                launchUpdateNecessary();
            } else {
                checkUserLogin();
            }
        }
    }

    private void launchUpdateNecessary() {
        Intent intent = new Intent(LaunchAppActivity.this, UpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Finishing right after the start removes this launch screen, so Back from the update
        // screen does not return here.
        startActivity(intent);
        finish();
    }
}
