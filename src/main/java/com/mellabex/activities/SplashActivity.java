/*
 * Startup screen that decides where the app goes next. onCreate records deep-link and notification
 * data, then asks for a Firebase device token. That token reaches checkAccessToken through
 * onTokenReceived. With a stored access token, apiLoginUsingAccessToken re-authenticates and
 * routes to the profile or home screen, or to an update prompt. Without one, fetchUserConfig loads
 * server settings and opens the login screen. The conversation field, set in onCreate, is later
 * passed to HomeActivity as JSON. Each network step persists its results into Prefs and Paper
 * books before moving on.
 */
package com.mellabex.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellabex.Config;
import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.callback.LoginApiCallBack;
import com.mellabex.confcall.OngoingCallService;
import com.mellabex.database.CommonData;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.fcm.FCMTokenInterface;
import com.mellabex.fcm.MyFirebaseInstanceIDService;
import com.mellabex.helper.AddLocalMessage;
import com.mellabex.model.Continent.Continent;
import com.mellabex.model.Conversation;
import com.mellabex.model.LoginResponse.LoginResponse;
import com.mellabex.model.onBoard.UserConfig;
import com.mellabex.model.user_details.DeviceDetails;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.AndroidLoggingHandler;
import com.mellabex.utils.Log;
import com.mellabex.utils.Prefs;
import com.mellabex.utils.UniqueIMEIID;
import com.mellabex.utils.loadingBox.MellaBexProgressWheel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.paperdb.Paper;
import io.socket.client.Manager;
import io.socket.hasbinary.HasBinary;
import io.socket.parser.Binary;
import io.socket.parser.IOParser;
import retrofit2.Call;

import java.net.Socket;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements FCMTokenInterface so the token fetch started in getToken reports back through
 * onTokenReceived and onFailure.
 */
public class SplashActivity extends BaseActivity implements FCMTokenInterface {
    private static final String TAG = "SplashActivity";
    private CoordinatorLayout coordinatorLayout;
    private MellaBexProgressWheel progressWheel;
    private Button retryBtn;
    /**
     * Last known device token: the Paper value, replaced by a freshly received non-empty token in
     * checkAccessToken.
     */
    String deviceToken = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Chat to open after login, decoded from the launch intent; stays null for an ordinary launch,
     * which lets the onboarding route be chosen.
     */
    private Conversation conversation = null;
    /**
     * When non-empty, onCreate logs in through apiHit instead of fetching a Firebase token first.
     */
    private String demoToken = "";
    /**
     * Request code handed to the Google Play services error dialog in checkPlayServices.
     */
    int REQ_CODE_PLAY_SERVICES_RESOLUTION = 16061;
    /**
     * Number of token-fetch retries made so far by onFailure.
     */
    int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Runs before any request below is built, so every call made from this screen uses the
        // configured server.
        MyApplication.getInstance().initializeServerURL(this);
        // The old deep link is cleared first, so a launch without data does not carry over the
        // previous link.
        CommonData.clearDeepLinkData();
        Uri appData = getIntent().getData();
        if (appData != null)
            CommonData.saveDeepLinkURI(appData.toString());
        Log.v(TAG, "Data = " + appData);

        setContentView(R.layout.activity_splash);
        // a conference's incoming-call notification joins that conference
        if (getIntent().hasExtra("call")) {
            OngoingCallService.join(this, getIntent().getStringExtra("call"));
        }
        // The extra must exist and be true; a false value leaves conversation null.
        if (getIntent().hasExtra("startChatActivity") && getIntent().getBooleanExtra("startChatActivity", false)) {

            // The conversation arrives as a JSON string and is decoded with Gson.
            conversation = new Gson().fromJson(getIntent().getStringExtra("conversation"), Conversation.class);

            if (!TextUtils.isEmpty(conversation.getPushMessage())) {
                //dummy transient message
                new AddLocalMessage().addMessageToList(conversation.getPushMessage(), conversation.getChannelId());

                // Emptied after the local message is added, so the copy serialized into
                // HomeActivity's intent carries no push text.
                conversation.setPushMessage("");
            }

        }


        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        progressWheel = findViewById(R.id.circle_progress);
        // Both the progress wheel and the retry button start hidden; only the no-network branch of
        // apiLoginUsingAccessToken shows the retry button.
        progressWheel.setVisibility(View.GONE);

        retryBtn = findViewById(R.id.btn_retry);
        retryBtn.setVisibility(View.GONE);

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry restarts from the token fetch, not from the login call, so the whole
                // startup sequence runs again.
                if (isNetworkAvailable()) {
                    retryBtn.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.VISIBLE);
                    getToken();
                } else
                    Toast.makeText(SplashActivity.this, SplashActivity.this.getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
            }
        });

        // With demoToken empty, startup goes through getToken, and login waits for the token
        // callback.
        if (!TextUtils.isEmpty(demoToken)) {
            apiHit(demoToken);
        } else
            getToken();

        // Keeps the launch extras on the application object for use after this activity finishes.
        MyApplication.setFuguBundle(getIntent().getExtras());

        setLoger();
    }

    /**
     * Installs AndroidLoggingHandler through reset and raises the socket.io and engine.io client
     * loggers to FINE. Any exception is only printed, so logging setup never stops startup.
     */
    private void setLoger() {
        try {
            AndroidLoggingHandler.reset(new AndroidLoggingHandler());
            // Socket here is java.net.Socket per the imports; the engine.io Socket is named in
            // full further down.
            Logger.getLogger(Socket.class.getName()).setLevel(Level.FINE);
            Logger.getLogger(Socket.class.getName()).setLevel(Level.FINE);
            Logger.getLogger(Manager.class.getName()).setLevel(Level.FINE);
            Logger.getLogger(HasBinary.class.getName()).setLevel(Level.FINE);
            Logger.getLogger(Binary.class.getName()).setLevel(Level.FINE);
            Logger.getLogger(IOParser.class.getName()).setLevel(Level.FINE);
            Logger.getLogger(io.socket.engineio.client.Socket.class.getName()).setLevel(Level.FINE);
            Logger.getLogger(Manager.class.getName()).setLevel(Level.FINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token callback is registered only when Play services are usable. Otherwise
     * checkPlayServices has already shown a dialog or toast, and startup stops here.
     */
    private void getToken() {
        if (checkPlayServices()) {
            MyFirebaseInstanceIDService.setCallback(this, this);
        }
    }

    /**
     * Saves the token to Prefs, then makes the Paper device_token match it. For example, if Paper
     * holds "abc" and "ABC" arrives, the comparison ignores case, so nothing is written, though
     * deviceToken still becomes "ABC". An empty incoming token leaves the stored one in use.
     */
    private void checkAccessToken(String token) {
        Prefs.with(this).save("token", token);
        deviceToken = (String) Paper.book(CommonData.name).read("device_token");
        if (!TextUtils.isEmpty(token)) {
            if (!token.equalsIgnoreCase(deviceToken))
                Paper.book(CommonData.name).write("device_token", token);
            deviceToken = token;
        }
        // With no token at all, only a log line is written and no screen change follows.
        if (!TextUtils.isEmpty(deviceToken)) {
            Log.v("device token", deviceToken);

            if (MyApplication.getInstance().getUserDataFromAnyBook() != null && !TextUtils.isEmpty(MyApplication.getInstance().getUserDataFromAnyBook().getAccessToken())) {
                // The inner test re-checks getUserDataFromAnyBook()'s token, which the outer test already
                // requires to be non-empty. As a result, the copy into saved user data happens
                // only when getUserData() is null.
                if (MyApplication.getInstance().getUserData() == null || TextUtils.isEmpty(MyApplication.getInstance().getUserDataFromAnyBook().getAccessToken())) {
                    MyApplication.getInstance().saveUserData(MyApplication.getInstance().getUserDataFromAnyBook());
                    //older data clear
                    Paper.book().write("user_data", "");
                }
                // Login is delayed one second on this thread's looper. If posting throws, the
                // fallbacks run in order: direct login, then config fetch, then the login screen
                // with signup enabled.
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            apiLoginUsingAccessToken();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        apiLoginUsingAccessToken();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        try {
                            fetchUserConfig();
                        } catch (Exception exx) {
                            openLoginScreen(true, "", "");
                        }
                    }
                }
            } else {
                // No saved access token means a fresh user, so server config is fetched to set up
                // the login screen.
                try {
                    fetchUserConfig();
                } catch (Exception exx) {
                    openLoginScreen(true, "", "");
                }
            }
        } else {
            Log.v("device token empty", "device token empty");
        }
    }

    /**
     * Requests the server's user config and, after a one-second delay, either logs in with the
     * saved access token or opens LoginActivity with the config's signup flag and policy links.
     */
    private void fetchUserConfig() throws Exception {
        // Reset first, so isSignupEnabled is false unless a successful response later sets it.
        Prefs.with(this).save("isSignupEnabled", false);

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("unique_key", "YOUR_UNIQUE_KEY");
        builder.add("new_config", 1);

        CommonParams commonParams = builder.build();
        Call<UserConfig> call = RestClient.getApiInterface().getUserConfig(commonParams.getMap());
        call.enqueue(new ResponseResolver<UserConfig>() {
            @Override
            public void success(final UserConfig userConfig) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The whole config is also stored as JSON under "userConfig", next to
                            // the separate signup flag.
                            boolean isSignupEnabled = userConfig.getData().isSignupEnabled();
                            Prefs.with(SplashActivity.this).save("isSignupEnabled", isSignupEnabled);

                            Prefs.with(SplashActivity.this).save("userConfig", new Gson().toJson(userConfig));
                            final String policyLink = userConfig.getData().getPrivacyPolicy();
                            final String conditionLink = userConfig.getData().getTermsAndCondition();
                            // The user-data check is repeated here because this callback runs a
                            // second after the request was made.
                            if (MyApplication.getInstance().getUserDataFromAnyBook() != null && !TextUtils.isEmpty(MyApplication.getInstance().getUserDataFromAnyBook().getAccessToken()))
                                apiLoginUsingAccessToken();
                            else openLoginScreen(isSignupEnabled, policyLink, conditionLink);
                        }
                    }, 1000);


                } catch (Exception ex) {
                    // Reached only if scheduling the delayed task throws. The flag is forced off,
                    // while the login screen is still opened with signup allowed.
                    Prefs.with(SplashActivity.this).save("isSignupEnabled", false);
                    openLoginScreen(true, "", "");
                }
            }


            @Override
            public void failure(APIError error) {
                // On a failed request the flag stays false, and after the same one-second delay
                // the login screen opens with signup true and empty links.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Prefs.with(SplashActivity.this).save("isSignupEnabled", false);
                        openLoginScreen(true, "", "");
                    }
                }, 1000);
            }
        });
    }


    /**
     * Builds the LoginActivity intent with the signup flag and both links. It clears every
     * activity in this task through finishAffinity, then starts login. The work is posted to a
     * newly started HandlerThread. If that setup throws, the same steps run directly on the
     * current thread.
     */
    private void openLoginScreen(final boolean isSignupEnabled, final String policyLink, final String conditionLink) {
        try {
            HandlerThread handlerThread = new HandlerThread("TerminateThread");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("isSignup", isSignupEnabled);
                    intent.putExtra("policyLink", policyLink);
                    intent.putExtra("conditionLink", conditionLink);

                    ActivityCompat.finishAffinity(SplashActivity.this);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            try {
                final Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.putExtra("isSignup", isSignupEnabled);
                intent.putExtra("policyLink", policyLink);
                intent.putExtra("conditionLink", conditionLink);

                ActivityCompat.finishAffinity(SplashActivity.this);
                startActivity(intent);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The local receiver listens for "registrationComplete" only while the screen is resumed;
        // onPause removes the same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

    }


    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Looks up the device's continent and country codes. Only an ACTION_COMPLETE status stores
     * them in CommonData. A LOGIN_ERROR status, any other status, and failures store nothing;
     * failures are only logged.
     */
    private void apiContinent() {

        if (isNetworkAvailable()) {
            com.mellabex.utils.filelogger.Logger.INSTANCE.apiRequest("/requestCountryCodeGeoIP2", "");

            Call<Continent> deviceTokenCall = RestClient.getApiInterfaceForContinent().getContinent();
            deviceTokenCall.enqueue(new ResponseResolver<Continent>(this, false, false) {
                @Override
                public void success(final Continent response) {
                    com.mellabex.utils.filelogger.Logger.INSTANCE.apiResponse("/requestCountryCodeGeoIP2", "");

                    try {

                        if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == response.getStatus()) {

                        } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == response.getStatus()) {


                            try {
                                // Errors while reading the response data are swallowed, so a
                                // partial response leaves earlier stored codes in place.
                                CommonData.setUserContCode(response.getData().getContinentCode());
                                CommonData.setUserCountryCode(response.getData().getCountryCode());
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    Log.e("error", "error");
                }
            });
        }
    }

    /**
     * Logs in again with the stored access token, then routes the user by version info and
     * onboarding state. Without a network connection it shows the retry button instead.
     */
    private void apiLoginUsingAccessToken() {
        if (isNetworkAvailable()) {

            JsonObject deviceDetailsJsonObject = null;
            try {
                // If the app version cannot be read, the JSON stays null and is still added as
                // device_details.
                deviceDetailsJsonObject = new GsonBuilder().create().toJsonTree(new DeviceDetails(getAppVersion()).getDeviceDetails()).getAsJsonObject();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "Token: " + Paper.book(CommonData.name).read("device_token"));

            CommonParams.Builder builder = new CommonParams.Builder();
            // Reads the token through getUserData(). checkAccessToken copies the any-book user
            // data into saved user data when none was saved.
            builder.add("access_token", MyApplication.getInstance().getUserData().getAccessToken());
            builder.add("device_type", "1");
            builder.add("device_token", Paper.book(CommonData.name).read("device_token"));
            // The same constant is the local version that the server's latest version is compared
            // against below.
            builder.add("app_version_code", 269);
            builder.add("device_id", UniqueIMEIID.getUniqueIMEIId(this));
            builder.add("device_details", deviceDetailsJsonObject);
            builder.add("source", String.valueOf(2));
            builder.add("ignore_agent_status", 1);
            if (Config.isWhiteLabel)
                builder.add("app_type", "0");
            
           
            CommonParams commonParams = builder.build();
            com.mellabex.utils.filelogger.Logger.INSTANCE.apiRequest("/api/agent/v1/agentLogin", commonParams.getMap());


            Call<LoginResponse> authCall = RestClient.getApiInterface().login(commonParams.getMap());
            authCall.enqueue(new ResponseResolver<LoginResponse>(this, false, false) {
                @Override
                public void success(final LoginResponse response) {
                    com.mellabex.utils.filelogger.Logger.INSTANCE.apiResponse("/api/agent/v1/agentLogin", "");

                    try {
                        // Stores server-minus-device clock offset plus 5000 ms. For example,
                        // server time 1,000,000 and device time 990,000 give 10,000 + 5,000 =
                        // 15,000. A response without user data skips this silently.
                        CommonData.saveTimeDiff((response.getUserData().getDateTime() - new Date().getTime()) + 5000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Any status other than ACTION_COMPLETE shows the server message and logs
                        // the user out.
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() != response.getStatusCode()) {
                            Toast.makeText(SplashActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            MyApplication.getInstance().logout(SplashActivity.this);
                        } else {
                            try {
                                MyApplication.getInstance().saveUserData(response.getUserData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // With no version info, or no force flag, no update check is made.
                            // User data and tags are rewritten in Paper and the user is routed
                            // straight on.
                            if (!(response.getUserData().getVersion() != null && response.getUserData().getVersion().getIsForce() != null)) {
                                Prefs.with(SplashActivity.this).save("access_token", response.getUserData().getAccessToken());
                                Prefs.with(SplashActivity.this).save("en_user_id", response.getUserData().getEnUserId());

                                // Old entries are deleted and in-memory user data cleared before
                                // the fresh user data and tags are written, so no stale values are
                                // left behind.
                                Paper.book(CommonData.name).delete("user_data");
                                Paper.book(CommonData.name).delete("tags");
                                MyApplication.getInstance().clearUserData();
                                Paper.book(CommonData.name).write("user_data", response.getUserData());
                                Paper.book(CommonData.name).write("tags", (response.getUserData().getTags()));

                                ActivityCompat.finishAffinity(SplashActivity.this);

                                // ProfileActivityName opens only for a plain launch with
                                // onboarding completed. Any pending conversation, or incomplete
                                // onboarding, goes to HomeActivity. There a null conversation is
                                // serialized by Gson as the string "null".
                                if (conversation == null && response.getUserData().isAgentOnboardingCompleted()) {
                                    Intent intent = new Intent(SplashActivity.this, ProfileActivityName.class);
                                    intent.putExtra("user_onboard_value", response.getUserData().getAgentOnboardingComplete());
                                    intent.putExtra("onboard_class_finish", false);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                    intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
                                    startActivity(intent);
                                }
                                return;
                            } else {
                                Prefs.with(SplashActivity.this).save("access_token", response.getUserData().getAccessToken());
                                Prefs.with(SplashActivity.this).save("en_user_id", response.getUserData().getEnUserId());

                                // Worked cases: latest "270" with isForce 1 shows the
                                // forced-update dialog, and with isForce 0 opens home with an
                                // update prompt. Latest "269" or lower stores the data and routes
                                // normally.
                                if (Integer.valueOf(response.getUserData().getVersion().getLatestVersion()) > 269) {
                                    CommonData.saveInstallType(0);
                                    // The inner check for isForce 0 repeats the version test,
                                    // which is always true inside this branch. Any other isForce
                                    // value falls through to normal routing.
                                    if (response.getUserData().getVersion().getIsForce().equals(1)) {
                                        SingleBtnUpdateWindow(response);

                                    } else {
                                        if (response.getUserData().getVersion().getIsForce().equals(0) && 269 < Integer.valueOf(response.getUserData().getVersion().getLatestVersion())) {
                                            showUpdateWindowTwoBtns(response);
                                            Log.v("Latest Version--->>>>>>", String.valueOf(MyApplication.getInstance().getLatestVersion()));
                                            return;
                                        } else {
                                            Paper.book(CommonData.name).delete("user_data");
                                            Paper.book(CommonData.name).delete("tags");
                                            MyApplication.getInstance().clearUserData();
                                            Paper.book(CommonData.name).write("user_data", response.getUserData());
                                            Paper.book(CommonData.name).write("tags", (response.getUserData().getTags()));
                                            // latest_version is deleted, then rewritten with the
                                            // server value.
                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("latest_version", (response.getUserData().getVersion().getLatestVersion()));
                                            Log.v("Latest Version--->>>>>>", String.valueOf(MyApplication.getInstance().getLatestVersion()));
                                            ActivityCompat.finishAffinity(SplashActivity.this);

                                            if (conversation == null && response.getUserData().isAgentOnboardingCompleted()) {
                                                Intent intent = new Intent(SplashActivity.this, ProfileActivityName.class);
                                                intent.putExtra("user_onboard_value", response.getUserData().getAgentOnboardingComplete());
                                                intent.putExtra("onboard_class_finish", false);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                                intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
                                                startActivity(intent);
                                            }
                                            return;
                                        }
                                    }
                                } else {
                                    Paper.book(CommonData.name).delete("user_data");
                                    Paper.book(CommonData.name).delete("tags");
                                    MyApplication.getInstance().clearUserData();
                                    Paper.book(CommonData.name).write("user_data", response.getUserData());
                                    Paper.book(CommonData.name).write("tags", (response.getUserData().getTags()));
                                    Paper.book(CommonData.name).delete("latest_version");
                                    Paper.book(CommonData.name).write("latest_version", (response.getUserData().getVersion().getLatestVersion()));
                                    Log.v("Latest Version--->>>>>>", String.valueOf(MyApplication.getInstance().getLatestVersion()));

                                    ActivityCompat.finishAffinity(SplashActivity.this);

                                    if (conversation == null && response.getUserData().isAgentOnboardingCompleted()) {
                                        Intent intent = new Intent(SplashActivity.this, ProfileActivityName.class);
                                        intent.putExtra("user_onboard_value", response.getUserData().getAgentOnboardingComplete());
                                        intent.putExtra("onboard_class_finish", false);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                        intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
                                        startActivity(intent);
                                    }
                                    return;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();


                    }
                }


                @Override
                public void failure(APIError error) {
                    com.mellabex.utils.filelogger.Logger.INSTANCE.apiFailed("/api/agent/v1/agentLogin", error.getMessage());

                    Log.e("error", "error");
                    Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    // Login failure both logs out and clears stored data after showing the
                    // server's error message.
                    MyApplication.getInstance().logout(SplashActivity.this);

                    MyApplication.getInstance().clearData();
                }
            });
        } else {
            // The retry button restarts the flow through getToken once a connection is available.
            retryBtn.setVisibility(View.VISIBLE);
            Toast.makeText(this, SplashActivity.this.getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // finish() follows the default back handling, so this activity is closed either way.
        super.onBackPressed();
        finish();
    }

    /**
     * Persists user data, ignoring errors, and the server's latest version. It then opens
     * HomeActivity with show_update set and the update text and download link as extras, so the
     * update prompt is shown there.
     */
    private void showUpdateWindowTwoBtns(final LoginResponse response) {

        try {
            Paper.book(CommonData.name).delete("user_data");
            Paper.book(CommonData.name).delete("tags");
            MyApplication.getInstance().clearUserData();
            Paper.book(CommonData.name).write("user_data", response.getUserData());
            Paper.book(CommonData.name).write("tags", (response.getUserData().getTags()));
        } catch (Exception e) {

        }
        Paper.book(CommonData.name).delete("latest_version");
        Paper.book(CommonData.name).write("latest_version", (response.getUserData().getVersion().getLatestVersion()));

        final Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
        intent.putExtra("show_update", true);
        intent.putExtra("update_title", response.getUserData().getVersion().getText());
        intent.putExtra("update_link", response.getUserData().getVersion().getDownloadLink());
        startActivity(intent);
    }

    /**
     * The response is not used; this only calls the base class's showForceUpdate.
     */
    private void SingleBtnUpdateWindow(final LoginResponse response) {
        showForceUpdate();
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. A user-resolvable problem shows Google's
     * resolution dialog; any other problem shows an unsupported-device toast. Both cases return
     * false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, REQ_CODE_PLAY_SERVICES_RESOLUTION).show();
            } else {
                Toast.makeText(this, getString(R.string.error_device_not_supported), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onTokenReceived(final String token) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkAccessToken(token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            checkAccessToken(token);
        }
    }

    @Override
    public void onFailure() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("in onFailure", "onFailure " + count);

                // Trace from count 0: the first four failures raise count to 1, 2, 3 and 4, each
                // registering the callback again. The fifth failure sees 4 > 3 and shows a toast.
                // After that no retry is made.
                if (count > 3) {
                    Toast.makeText(SplashActivity.this, "Unable to fetch device token.", Toast.LENGTH_SHORT).show();
                    return;
                }
                count++;
                MyFirebaseInstanceIDService.setCallback(SplashActivity.this, SplashActivity.this);
            }
        });
    }

    @Override
    public void updateOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public View getDrawerLayout() {
        // Returns the root CoordinatorLayout found in onCreate, which is null until then.
        return coordinatorLayout;
    }

    @Override
    public void showUpdate(boolean isForce) {

    }

    /**
     * Saves the given token as access_token and a fixed value under "token", then logs in through
     * LoginApi. Every callback is left empty, so no result of that login changes this screen.
     */
    public void apiHit(String token) {

        Prefs.with(this).save("access_token", token);
        Prefs.with(this).save("token", "123");
        LoginApi.INSTANCE.login(this, new LoginApiCallBack() {
            @Override
            public void onApiFailed(APIError error) {

            }

            @Override
            public void onApiSuccess(LoginResponse response) {

            }

            @Override
            public void singleBtnUpdateWindow(LoginResponse response) {

            }

            @Override
            public void showUpdateWindowTwoBtns(LoginResponse response) {

            }
        }, true, true);
    }

}
