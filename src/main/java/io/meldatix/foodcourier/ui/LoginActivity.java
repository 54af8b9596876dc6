/*
 * Signs a courier in. The button handler checks that both fields are filled, disables the inputs,
 * fetches a Firebase messaging token, and sends login, password and token to the user resource. On
 * success it stores the board and credentials, opens MainActivity with the user, and finishes. A
 * failure shows a toast and turns the inputs back on. Text watchers clear a field's error as soon
 * as its text changes.
 */
package io.meldatix.foodcourier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import io.meldatix.foodcourier.MonitoringClient;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.networking.socket.SocketClient;
import io.meldatix.foodcourier.ui.util.MyTextWatcher;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;
import io.reactivex.observers.DisposableSingleObserver;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * These view fields are package-private and are bound in onCreate; nothing may use them before
     * setContentView.
     */
    TextInputEditText loginEditText;
    TextInputEditText passwordEditText;
    Button loginButton;

    TextInputLayout loginTextInputLayout;
    TextInputLayout passwordTextInputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        loginEditText = findViewById(R.id.tv_login);
        passwordEditText = findViewById(R.id.tv_password);
        loginButton = findViewById(R.id.btn_login);
        loginTextInputLayout = findViewById(R.id.til_user_name);
        passwordTextInputLayout = findViewById(R.id.til_password);

        // Both setup calls dereference the bound views, so they must run after every findViewById
        // above.
        setUpLayout();
        initListeners();
    }

    private void initListeners() {
        // Any edit clears the error left on this field by an earlier failed validation.
        loginEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginTextInputLayout.setError(null);
            }
        });
        passwordEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordTextInputLayout.setError(null);
            }
        });
    }

    void setUpLayout() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If both fields are empty, both errors are set. If only one is empty, only that
                // field's error is set. For example, login "a" with an empty password marks only
                // the password field.
                if (TextUtils.isEmpty(getLogin()) && TextUtils.isEmpty(getPassword())) {
                    loginTextInputLayout.setError(getString(R.string.auth_error_empty_login));
                    passwordTextInputLayout.setError(getString(R.string.auth_error_empty_password));
                } else if (TextUtils.isEmpty(getLogin())) {
                    loginTextInputLayout.setError(getString(R.string.auth_error_empty_login));
                } else if (TextUtils.isEmpty(getPassword())) {
                    passwordTextInputLayout.setError(getString(R.string.auth_error_empty_password));
                } else {
                    loginTextInputLayout.setError(null);
                    passwordTextInputLayout.setError(null);
                    // The controls are disabled before the asynchronous login so a second click
                    // cannot start a parallel request. They come back only through showError or a
                    // failed token fetch.
                    disableUI();
                    mapCredentialsToUser();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This reads login and password from the fields again; they still hold the submitted values
     * because the fields were only disabled, not cleared.
     */
    void onAuthenticated(User user) {
        user.storeBoard(getApplicationContext());
        // storeCredentials fetches its own token, separately from the one sent with the login
        // request.
        storeCredentials(getLogin(), getPassword());
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // putExtra accepts only Parcelable or Serializable objects here, so User must be one of
        // them for this overload to compile.
        intent.putExtra("EXTRA_USER", user);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    /**
     * The toast is followed by re-enabling the controls, so the user can correct the input and
     * retry.
     */
    public void showError(String error) {
        Toast.makeText(LoginActivity.this, error, Toast.LENGTH_LONG).show();
        enableUI();
    }

    void mapCredentialsToUser() {
        UserResource userResource = new ResourceFactory().buildUserResource();
        // The token is fetched first because User.Credentials carries it alongside login and
        // password.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener((task) -> {
                    // If the token task fails or returns null, the controls are re-enabled without
                    // any message.
                    if (task.isSuccessful() && task.getResult() != null) {
                        userResource.loginJSON(new User.Credentials(getLogin(), getPassword(), task.getResult()))
                                .subscribeOn(SchedulerProvider.getInstance().computation())
                                .observeOn(SchedulerProvider.getInstance().ui())
                                .subscribe(new DisposableSingleObserver<User>() {

                                    @Override
                                    public void onSuccess(User user) {
                                        onAuthenticated(user);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A missing connection gets a localized message. Any other
                                        // error is reported to MonitoringClient and logged;
                                        // String.valueOf logs a null message as "null". The raw
                                        // message is then shown.
                                        if (e instanceof SocketClient.NoInternetException) {
                                            showError(getString(R.string.loading_error_internet));
                                        } else {
                                            MonitoringClient.sendError("Login_error ", e);
                                            Log.e(TAG, String.valueOf(e.getMessage()));
                                            showError(e.getMessage());
                                        }
                                    }
                                });
                    } else {
                        enableUI();
                    }
                });
    }

    void storeCredentials(String login, String password) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // On token failure only a warning is logged and no credentials are saved.
                    // Navigation to MainActivity has already been started by the caller.
                    if (!task.isSuccessful()) {
                        Log.w("TAG", "getToken task failed", task.getException());
                        return;
                    }
                    // The saved credentials pair the submitted login and password with the token
                    // just fetched.
                    User.setCredentials(new User.Credentials(login, password, task.getResult()), this);
                });
    }

    String getLogin() {
        return loginEditText.getText().toString();
    }

    String getPassword() {
        return passwordEditText.getText().toString();
    }

    void enableUI() {
        setUIEnabled(true);
    }

    void disableUI() {
        setUIEnabled(false);
    }

    /**
     * The button and both fields always change together, so a partially enabled form never occurs.
     */
    void setUIEnabled(boolean value) {
        loginButton.setEnabled(value);
        loginEditText.setEnabled(value);
        passwordEditText.setEnabled(value);
    }
}
