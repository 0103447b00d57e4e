/*
 * Lets a user sign in with an email and password, then stores the returned user data and opens
 * either ProfileActivityName or HomeActivity. A tap on sign-in runs submitForm, which validates
 * both fields and hands off to userLogin. userLogin takes a device token from Paper storage or
 * from MyApplication and calls apiLogin, or first fetches a token through the FCM callbacks
 * onTokenReceived and onFailure. A hidden debug path chains two long-presses, a third long-press
 * and a password dialog into a server picker, which stores the chosen URL and can switch the next
 * login to a single Volley request. Fields such as hold1, hold2, debugState, selectedServer,
 * volleyTest and count carry this state between separate listener callbacks.
 */
package com.mellabex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mellabex.Config;
import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.database.CommonData;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.fcm.FCMTokenInterface;
import com.mellabex.fcm.MyFirebaseInstanceIDService;
import com.mellabex.model.Continent.Continent;
import com.mellabex.model.LoginResponse.LoginResponse;
import com.mellabex.model.user_details.DeviceDetails;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.GAEvents;
import com.mellabex.utils.Log;
import com.mellabex.utils.Prefs;
import com.mellabex.utils.UniqueIMEIID;
import com.mellabex.utils.Utils;
import com.mellabex.utils.filelogger.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.paperdb.Paper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements FCMTokenInterface so that MyFirebaseInstanceIDService can report back through
 * onTokenReceived and onFailure once getToken has registered this activity.
 */
public class LoginActivity extends FuguBaseActivity implements GAEvents,
        FCMTokenInterface {

    /**
     * Container whose background flashes briefly when the two-image debug gesture succeeds.
     */
    private LinearLayout root;
    private EditText etEmail, etPassword;
    private TextView tvForgotPassword;
    private LinearLayout llSignup;
    private Button bSignIn;
    private ImageView ivDebug1, ivDebug2, ivDebug3;

    /**
     * hold1 and hold2 record long-presses on ivDebug1 and ivDebug2. They may arrive in either
     * order and are both cleared as soon as both are true.
     */
    boolean hold1 = false;
    boolean hold2 = false;
    /**
     * Stays 0 until both holds have been seen, then becomes 1. Only in state 1 does a long-press
     * on ivDebug3 open the password dialog, and that resets it to 0.
     */
    private int debugState = 0;
    /**
     * Keeps the last server picked in any server dialog of this activity, so confirming without a
     * new pick writes whatever value it already holds.
     */
    private String selectedServer = Config.getDefaultServerUrl();

    /**
     * Set just before the Volley request is built, and read by diff in that request's response
     * listener.
     */
    long timeStart = 0L;

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        root = findViewById(R.id.llContainer);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        llSignup = findViewById(R.id.llSignup);
        bSignIn = findViewById(R.id.bSignIn);
        ivDebug1 = findViewById(R.id.ivDebug1);
        ivDebug2 = findViewById(R.id.ivDebug2);
        ivDebug3 = findViewById(R.id.ivDebug3);
        // The signup row is shown only when the stored isSignupEnabled flag (false when absent)
        // and Config.isSignupAvailable are both true.
        final boolean isSignupEnabled = Prefs.with(this)
                .getBoolean("isSignupEnabled", false);

        // Both links are read from the starting intent and forwarded unchanged to SignupActivity.
        // Either may be null if the caller did not supply it.
        final String policyLink = getIntent().getStringExtra("policyLink");
        final String conditionLink = getIntent().getStringExtra("conditionLink");


        if (isSignupEnabled && Config.isSignupAvailable) {
            llSignup.setVisibility(View.VISIBLE);
        } else {
            llSignup.setVisibility(View.GONE);
        }

        // Asks for READ_PHONE_STATE every time the screen is created, under request code 100.
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]
                {"android.permission.READ_PHONE_STATE"}, 100);


        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
                MyApplication.getInstance().trackEvent("Login screen",
                        "Forgot password", "forgot_password");
            }
        });

        llSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                intent.putExtra("policyLink", policyLink);
                intent.putExtra("conditionLink", conditionLink);
                // Started for a result under code 100 so that onActivityResult can fill in the
                // email used at signup.
                startActivityForResult(intent, 100);
                MyApplication.getInstance().trackEvent("Login screen",
                        "Signup", "forgot_password");
            }
        });

        bSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
                MyApplication.getInstance().trackEvent("Login screen",
                        "Login clicked", "login_button");
            }
        });

        // All three long-press handlers return false, leaving the long-press unconsumed.
        ivDebug1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                hold1 = true;
                // Either image may be pressed first. The check acts only once both flags are set.
                callAfterBothHoldSuccessfully();
                return false;
            }
        });
        ivDebug2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                hold2 = true;
                callAfterBothHoldSuccessfully();
                return false;
            }
        });
        ivDebug3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Ignored unless the first two long-presses have completed. Opening the dialog
                // clears the gesture state, so the whole sequence must be repeated to open it
                // again.
                if(debugState == 1)
                {
                    confirmDebugPasswordPopup(LoginActivity.this);
                    resetDebugFlags();
                }
                return false;
            }
        });

        // afterTextChanged runs on every edit, so an analytics event goes out for each typed or
        // deleted character, not once per field.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.getInstance().trackEvent("Login screen",
                        "Email id entered", "email_id_entered");
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.getInstance().trackEvent("Login screen",
                        "Password entered", "password_entered");
            }
        });

        // Only ACTION_DOWN of Enter counts, so one press submits once and not again on key up. It
        // goes through the button so the same validation and tracking run, and returning true
        // consumes the key.
        etPassword.setOnKeyListener((view, i, keyevent) -> {
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN
                    && i == KeyEvent.KEYCODE_ENTER) {
                bSignIn.performClick();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses only results from the signup screen (code 100) that carry an email extra. The email
        // is filled in and focus moves to the password field; any exception is swallowed and the
        // fields stay as they were.
        if (requestCode == 100 && data != null) {
            try {
                if (data.hasExtra("email")) {
                    etEmail.setText(data.getExtras().getString("email"));
                    etPassword.requestFocus();
                }
            } catch (Exception ex) {

            }
        }
    }

    private void callAfterBothHoldSuccessfully()
    {
        // Once both holds are in, the container shows the primary color for 200 ms and then turns
        // white, signalling that ivDebug3 is now armed. The flags are cleared so a later pair must
        // be pressed again.
        if(hold1 && hold2)
        {
            debugState = 1;
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // A Handler created with no looper argument binds to the current thread; this runs
            // inside a long-click callback on the main thread, so the colour change runs there
            // too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }, 200);
            hold1 = false;
            hold2 = false;
        }
    }

    /**
     * Clears both holds and disarms ivDebug3. It is called right after the password dialog is
     * opened.
     */
    private void resetDebugFlags()
    {
        hold1 = false;
        hold2 = false;
        debugState = 0;
    }

    /**
     * Set only from the server dialog, and read once: submitForm clears it before calling
     * volleyLogin. Only the next valid submission uses Volley; later ones go back to userLogin.
     */
    private boolean volleyTest = false;
    private void submitForm() {
        // The email is checked first, so with both fields empty only the email error is shown and
        // given focus.
        if (!validateEmail()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }
        if (volleyTest) {
            volleyTest = false;
            volleyLogin();
        } else {
            userLogin();
        }
    }

    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();
        if ((TextUtils.isEmpty(email) || !isValidEmail(email))) {
            etEmail.setError(getString(R.string.err_msg_email));
            requestFocus(etEmail);
            return false;
        }
        return true;
    }

    /**
     * Checks only for emptiness after trimming, so any non-blank password passes here. Both login
     * requests send it trimmed as well.
     */
    private boolean validatePassword() {
        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            etPassword.setError(getString(R.string.err_msg_password));
            requestFocus(etPassword);
            return false;
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Stores the continent and country codes in CommonData only when the status equals
     * ACTION_COMPLETE. Any other status, or an exception while reading the data, stores nothing,
     * and a failure is only logged.
     */
    private void apiContinent() {
        if (!isNetworkAvailable()) {
            // no need to show toast here...
            return;
        }

        Logger.INSTANCE.apiRequest("/requestCountryCodeGeoIP2", "");
        RestClient.getApiInterfaceForContinent().getContinent()
                .enqueue(new ResponseResolver<Continent>(this, false, false) {
                    @Override
                    public void success(Continent continent) {
                        Logger.INSTANCE.apiResponse("/requestCountryCodeGeoIP2", "");
                        try {
                            if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
                                    == continent.getStatus()) {

                                try {
                                    CommonData.setUserContCode(continent.getData().getContinentCode());
                                    CommonData.setUserCountryCode(continent.getData().getCountryCode());
                                } catch (Exception ex) {
                                }

                            }
                        } catch (Exception e) {
                            Logger.INSTANCE.apiResponse("/requestCountryCodeGeoIP2", e.
                                    getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        Logger.INSTANCE.apiFailed("/requestCountryCodeGeoIP2", error.getMessage());
                        Log.e("error", "error");
                    }
                });
    }

    /**
     * Builds a dialog that has a message but no buttons, so the user closes it with the usual
     * cancel gestures.
     */
    private void showMsg(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(msg).create();
        alertDialog.show();
    }


    /**
     * Truncates to whole seconds. For example, a start of 10,000 ms and a current time of 12,750
     * ms give 2,750 ms and the result "2". The parameter shadows the field of the same name.
     */
    private String diff(long timeStart) {
        long timeEnd = System.currentTimeMillis();
        long tDiff = timeEnd - timeStart;
        return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(tDiff));
    }

    /**
     * This login goes through Volley to its own URL setting (Config) instead of the configured
     * server, and its body uses the key app_version. It only shows the elapsed seconds or a
     * failure message, and it stores nothing.
     */
    private void volleyLogin() {
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = Config.getVolleyLoginUrl();

        // Request a string response from the provided URL.
        timeStart = System.currentTimeMillis();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showMsg("Login successfully\n Time taken: " + diff(timeStart) + "sec");
                        Log.d("Response", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showMsg("Login failed");
            }
        }) {
            // Volley calls getParams when it builds the request body, not when the request object
            // is created. The email and password are therefore read at send time.
            @Override
            protected Map<String, String> getParams() {
                String deviceToken = Paper.book(CommonData.name).read("device_token");
                if (TextUtils.isEmpty(deviceToken)
                        && !TextUtils.isEmpty(MyApplication.getInstance().deviceTokan)) {
                    deviceToken = MyApplication.getInstance().deviceTokan;
                }
                Gson gson = new GsonBuilder().create();
                // Stays null if the app's own package info cannot be found, and is then passed to
                // the builder as null.
                JsonObject obj = null;
                try {
                    obj = gson.toJsonTree(new DeviceDetails(getAppVersion()).getDeviceDetails()).getAsJsonObject();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                CommonParams.Builder builder = new CommonParams.Builder();
                builder.add("email", etEmail.getText().toString().trim());
                builder.add("password", etPassword.getText().toString().trim());
                builder.add("device_type", "1");
                builder.add("device_token", deviceToken);
                builder.add("app_version", 269);
                builder.add("device_id", UniqueIMEIID.getUniqueIMEIId(LoginActivity.this));
                builder.add("device_details", obj);
                builder.add("source", String.valueOf(2));
                return builder.build().getMap();
            }
        };

        // Each call creates a new request queue. The request runs asynchronously, and by default
        // Volley delivers the listener callbacks on the main thread.
        queue.add(stringRequest);
    }

    /**
     * Chooses between a direct login and fetching a device token first. When a token has to be
     * fetched, apiLogin runs later from onTokenReceived.
     */
    private void userLogin() {

        // The stored token takes priority. The value cached in MyApplication is used only when
        // storage holds nothing.
        String deviceToken = Paper.book(CommonData.name).read("device_token");
        if (TextUtils.isEmpty(deviceToken)
                && !TextUtils.isEmpty(MyApplication.getInstance().deviceTokan)) {
            deviceToken = MyApplication.getInstance().deviceTokan;
        }

        // fetch a device token first if none is available
        if (TextUtils.isEmpty(deviceToken)) {
            getToken();
        } else {
            apiLogin();
        }
    }

    private void apiLogin() {
        // Checked before any parameter is built, so with no connection nothing is logged or sent
        // and only a short toast appears.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Log.v("app_version", "---> 269");
        Log.v("email", "---> " + etEmail.getText().toString().trim());
        String deviceToken = Paper.book(CommonData.name).read("device_token");
        if (TextUtils.isEmpty(deviceToken)
                && !TextUtils.isEmpty(MyApplication.getInstance().deviceTokan)) {
            deviceToken = MyApplication.getInstance().deviceTokan;
        }

        // As in volleyLogin, device_details is null when the package info lookup fails.
        Gson gson = new GsonBuilder().create();
        JsonObject obj = null;
        try {
            obj = gson.toJsonTree(new DeviceDetails(getAppVersion()).getDeviceDetails()).getAsJsonObject();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("email", etEmail.getText().toString().trim());
        builder.add("password", etPassword.getText().toString().trim());
        builder.add("device_type", "1");
        builder.add("device_token", deviceToken);
        builder.add("app_version_code", 269);
        builder.add("device_id", UniqueIMEIID.getUniqueIMEIId(this));
        builder.add("device_details", obj);
        builder.add("source", String.valueOf(2));

        // app_type is added only for white-label builds.
        if (Config.isWhiteLabel) {
            builder.add("app_type", "0");
        }

        CommonParams commonParams = builder.build();
        // the password is left out of the logged request
        Map<String, String> loggedParams = new HashMap<>(commonParams.getMap());
        loggedParams.remove("password");
        Logger.INSTANCE.apiRequest("/api/agent/v1/agentLogin", new Gson().toJson(loggedParams));
        // The request itself gets the full map, password included. Only the logged copy omits it.
        RestClient.getApiInterface().login(commonParams.getMap())
                .enqueue(new ResponseResolver<LoginResponse>(this, true, true) {
                    @Override
                    public void success(final LoginResponse response) {
                        Logger.INSTANCE.apiResponse("/api/agent/v1/agentLogin", "");
                        try {
                            // Stores the gap between the server and device clocks plus 5,000 ms.
                            // For example, a server time of 1,000,000 ms and a device time of
                            // 998,000 ms give 2,000 + 5,000 = 7,000. Any exception, such as
                            // missing user data, skips only this step.
                            long diffNew = (response.getUserData().getDateTime()
                                    - new Date().getTime()) + 5000L;
                            CommonData.saveTimeDiff(diffNew);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                        try {
                            // Only ACTION_COMPLETE and LOGIN_ERROR are handled. Any other status
                            // code, or an exception below, leaves the screen open with no message.
                            if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
                                    == response.getStatusCode()) {
                                try {
                                    MyApplication.getInstance().saveUserData(response.getUserData());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Access token and user id are saved to Prefs only when version
                                // info with an isForce value is present, or in the branch that has
                                // no version info at all. The user data itself is already saved
                                // through MyApplication just above.
                                if (response.getUserData().getVersion() != null && response.getUserData().getVersion().getIsForce() != null) {
                                    Prefs.with(LoginActivity.this)
                                            .save("access_token", response.getUserData().getAccessToken());
                                    Prefs.with(LoginActivity.this)
                                            .save("en_user_id", response.getUserData().getEnUserId());
                                    // Compares with 269, the value this request sends as
                                    // app_version_code. If latestVersion is higher, isForce 1
                                    // shows the single-button update window and isForce 0 the
                                    // two-button one, and in both cases the activity neither
                                    // finishes nor navigates here. Any other isForce value
                                    // continues like a normal login.
                                    if (response.getUserData().getVersion().getLatestVersion() > 269) {

                                        if (response.getUserData().getVersion().getIsForce().equals(1)) {

                                            SingleBtnUpdateWindow(response);

                                            // Each key is deleted before it is written again, so
                                            // only the values from this response remain under
                                            // is_force and latest_version.
                                            Paper.book(CommonData.name).delete("is_force");
                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("is_force", response.getUserData().getVersion().getIsForce());
                                            Paper.book(CommonData.name).write("latest_version", response.getUserData().getVersion().getLatestVersion());

                                        } else if (response.getUserData().getVersion().getIsForce().equals(0)) {
                                            Log.v("Latest Version--->>>>>>", String.valueOf(MyApplication.getInstance().getLatestVersion()));
                                            ShowUpdateWindowTwoBtns(response);
                                        } else {

                                            Paper.book(CommonData.name).delete("user_data");
                                            Paper.book(CommonData.name).write
                                                    ("user_data",
                                                            response.getUserData());
                                            Paper.book(CommonData.name).write
                                                    ("tags",
                                                            response.getUserData().getTags());

                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("latest_version", response.getUserData().getVersion().getLatestVersion());

                                            // finish() only schedules the activity to close, so it
                                            // is still a valid context for startActivity in this
                                            // callback. The login screen then leaves the back
                                            // stack.
                                            finish();
                                            // When isAgentOnboardingCompleted returns true, the
                                            // code opens ProfileActivityName with the onboarding
                                            // value and onboard_class_finish false; otherwise it
                                            // opens HomeActivity.
                                            if (response.getUserData().isAgentOnboardingCompleted()) {
                                                Intent intent = new Intent(LoginActivity.this, ProfileActivityName.class);
                                                intent.putExtra("user_onboard_value", response.getUserData().getAgentOnboardingComplete());
                                                intent.putExtra("onboard_class_finish", false);
                                                startActivity(intent);
                                            } else {
                                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                            }
                                        }
                                    } else {
                                        // A latest version at or below 269 gets the same storage
                                        // and navigation as the branch above, including the
                                        // latest_version write.
                                        Paper.book(CommonData.name).delete("user_data");
                                        Paper.book(CommonData.name).write
                                                ("user_data",
                                                        response.getUserData());
                                        Paper.book(CommonData.name).write
                                                ("tags",
                                                        response.getUserData().getTags());

                                        Paper.book(CommonData.name).delete("latest_version");
                                        Paper.book(CommonData.name).write("latest_version", response.getUserData().getVersion().getLatestVersion());

                                        finish();
                                        if (response.getUserData().isAgentOnboardingCompleted()) {
                                            Intent intent = new Intent(LoginActivity.this, ProfileActivityName.class);
                                            intent.putExtra("user_onboard_value", response.getUserData().getAgentOnboardingComplete());
                                            intent.putExtra("onboard_class_finish", false);
                                            startActivity(intent);
                                        } else {
                                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                        }
                                    }
                                } else {
                                    // Reached when the version info or its isForce value is null.
                                    // Tokens and user data are stored, but latest_version is not
                                    // written in this branch.
                                    Prefs.with(LoginActivity.this)
                                            .save("access_token", response.getUserData().getAccessToken());
                                    Prefs.with(LoginActivity.this)
                                            .save("en_user_id", response.getUserData().getEnUserId());
                                    Paper.book(CommonData.name).delete("user_data");
                                    Paper.book(CommonData.name).write
                                            ("user_data",
                                                    response.getUserData());
                                    Paper.book(CommonData.name).write
                                            ("tags",
                                                    response.getUserData().getTags());

                                    finish();
                                    if (response.getUserData().isAgentOnboardingCompleted()) {
                                        Intent intent = new Intent(LoginActivity.this, ProfileActivityName.class);
                                        intent.putExtra("user_onboard_value", response.getUserData().getAgentOnboardingComplete());
                                        intent.putExtra("onboard_class_finish", false);
                                        startActivity(intent);
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                    }
                                }

                            } else if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == response
                                    .getStatusCode()) {
                                // Shows the server's message and keeps the entered values, so the
                                // user can correct them and tap sign-in again.
                                Toast.makeText(LoginActivity.this, response.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Failures are only logged here; this method shows no message of its own.
                        Logger.INSTANCE.apiFailed("/api/agent/v1/agentLogin", error.getMessage());
                        Log.e("error", "error");
                    }
                });
    }


    /**
     * Opens a full-screen translucent dialog that asks for a code. The trimmed input is compared
     * with Config.getDebugPassword() ignoring case, and a match opens the server dialog and closes
     * this one.
     */
    public void confirmDebugPasswordPopup(final Activity context)
    {
        try
        {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            // The animation, dim amount and dim flag are set before show so they apply when the
            // window first appears.
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            dialog.setContentView(R.layout.dialog_edittext_confirm);
            FrameLayout rv = dialog.findViewById(R.id.rv);
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView tvHead = dialog.findViewById(R.id.textHead);
            TextView tvMessage = dialog.findViewById(R.id.textMessage);
            final EditText etCode = dialog.findViewById(R.id.etCode);
            tvHead.setText("Confirm Debug Password");
            tvMessage.setText("Please enter password to continue.");
            // The heading and message are given text and then hidden, so neither is visible.
            tvHead.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);

            final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = etCode.getText().toString().trim();
                    // Empty input after trimming gets its own error, and no comparison is
                    // attempted.
                    if("".equalsIgnoreCase(code))
                    {
                        etCode.requestFocus();
                        etCode.setError("Code can't be empty.");
                    }
                    else
                    {
                        if(Config.getDebugPassword().equalsIgnoreCase(code))
                        {
                            // The server dialog is opened before this one is dismissed. Both are
                            // built on the same activity passed in as context.
                            dialogServerChange(context);
                            dialog.dismiss();
                        }
                        else
                        {
                            etCode.requestFocus();
                            etCode.setError("Code not matched.");
                        }
                    }
                }
            });

            etCode.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Masking with IME_MASK_ACTION keeps only the action bits, so Done triggers
                    // the confirm button. Returning true consumes every editor action, not only
                    // Done.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                        btnConfirm.performClick();
                    }
                    return true;
                }
            });

            // The empty listener makes rl1 clickable, so a tap on it is consumed there. If rl1
            // sits over rv, the tap does not reach rv's dismissing listener.
            dialog.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });

            // A tap on rv closes the dialog without checking the code.
            rv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();


            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Each server option sets selectedServer and a short label. Nothing is stored until the
     * confirm button is tapped.
     */
    public void dialogServerChange(final Activity context)
    {
        try
        {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            dialog.setContentView(R.layout.dialog_server_change);
            FrameLayout rv = dialog.findViewById(R.id.rv);
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            final TextView tvSelectedServer = dialog.findViewById(R.id.tvSelectedServer);
            TextView tvAlpha = dialog.findViewById(R.id.tvAlpha);
            TextView tvBeta = dialog.findViewById(R.id.tvBeta);
            TextView tvLive = dialog.findViewById(R.id.tvLive);
            TextView tvLiveBeta = dialog.findViewById(R.id.tvLiveBeta);
            TextView tvDev3004 = dialog.findViewById(R.id.tvDev3004);
            TextView tvDev3003 = dialog.findViewById(R.id.tvDev3003);
            TextView tvVolley = dialog.findViewById(R.id.tvVolley);

            final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

            // The label starts with the default URL text, whatever selectedServer holds from an
            // earlier dialog.
            tvSelectedServer.setText(Config.getDefaultServerUrl());

            tvDev3004.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    selectedServer = Config.getDevServerUrl();
                    tvSelectedServer.setText("DEV3004");
                }
            });

            tvDev3003.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    selectedServer = Config.get3003ServerUrl();
                    tvSelectedServer.setText("DEV3003");
                }
            });

            tvBeta.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    selectedServer = Config.getBetaServerUrl();
                    tvSelectedServer.setText("Beta");
                }
            });

            tvAlpha.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    selectedServer = Config.getAlphaUrl();
                    tvSelectedServer.setText("ALPHA");
                }
            });

            tvLiveBeta.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    selectedServer = Config.getLiveBetaServerUrl();
                    tvSelectedServer.setText("LiveBeta");
                }
            });

            tvLive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    selectedServer = Config.getLiveServerUrl();

                    tvSelectedServer.setText("Live");
                }
            });

            // tvVolley only arms volleyTest. It changes neither the label nor the stored server,
            // and it takes effect without confirm.
            tvVolley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    volleyTest = true;
                }
            });
            // Opens DatabaseLogs directly and leaves the dialog open behind it.
            dialog.findViewById(R.id.tvLogs).setOnClickListener(v -> startActivity(new Intent(context, DatabaseLogs.class)));

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The choice is written under server_selected before
                    // MyApplication.initializeServerURL is called with the activity, so anything
                    // that call reads from storage already sees the new value.
                    Paper.book(CommonData.name).write("server_selected",selectedServer);
                    MyApplication.getInstance().initializeServerURL(context);
                    dialog.dismiss();
                }
            });

            // Dismisses without storing anything, but selectedServer keeps any option tapped and
            // is reused by the next dialog.
            rv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();


            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Registers this activity for token callbacks only when the Play Services check passes.
     * Otherwise neither callback is registered here, and apiLogin is not reached on this path.
     */
    private void getToken() {
        if (Utils.checkPlayServices(this)) {
            MyFirebaseInstanceIDService.setCallback(this, this);
        }
    }

    /**
     * Caches the token in MyApplication.deviceTokan, which apiLogin falls back to when storage
     * holds no token, and then starts the login.
     */
    @Override
    public void onTokenReceived(String deviceToken) {
        Paper.book(CommonData.name).read("device_token");
        MyApplication.getInstance().deviceTokan = deviceToken;
        apiLogin();
    }

    /**
     * Counts token-fetch retries. It is not reset on success, so the limit covers all failures
     * during this activity instance.
     */
    int count = 0;

    @Override
    public void onFailure() {
        // The handling runs on the UI thread, where the toast is shown. Failures seen with count
        // 0, 1, 2 and 3 each raise it and register again, four retries in all. The next failure,
        // with count at 4, shows the toast and stops.
        runOnUiThread(() -> {
            Log.e("in onFailure", "onFailure " + count);
            if (count > 3) {
                Toast.makeText(LoginActivity.this, "Unable to fetch device token.",
                        Toast.LENGTH_SHORT).show();
            } else {
                count++;
                MyFirebaseInstanceIDService.setCallback(LoginActivity.this,
                        LoginActivity.this);
            }
        });
    }
}
