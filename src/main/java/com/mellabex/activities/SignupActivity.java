/*
 * Runs the sign-up screen for two modes picked from the "userConfig" JSON stored in Prefs. In
 * business mode the business-name field is shown, and sign-up goes through the business sign-up
 * call and then an automatic login. In consultant mode that field is hidden, a profile image can
 * be chosen and uploaded, a contact number is required, and sign-up goes through the agent sign-up
 * call. The button first validates the fields in order, then makes a continent lookup, whose
 * result picks the sign-up call by checking whether the business-name field is visible. A
 * successful login stores tokens in Prefs and user data in Paper, then opens the home screen or an
 * update window. The sign-up button is enabled only while the terms checkbox is checked.
 */
package com.mellabex.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mellabex.Config;
import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.callback.OnImageUploadListener;
import com.mellabex.database.CommonData;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.helper.ImageUpload;
import com.mellabex.model.Continent.Continent;
import com.mellabex.model.LoginResponse.LoginResponse;
import com.mellabex.model.UserInfoModel;
import com.mellabex.model.onBoard.UserConfig;
import com.mellabex.model.user_details.DeviceDetails;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.ApiInterface;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.GAEvents;
import com.mellabex.utils.ImageChooser;
import com.mellabex.utils.LoadImageFile;
import com.mellabex.utils.Log;
import com.mellabex.utils.Prefs;
import com.mellabex.utils.UniqueIMEIID;
import com.mellabex.utils.Utils;
import com.mellabex.utils.filelogger.Logger;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements ImageChooser.OnImageSelectListener so that a picked image arrives in loadImage, which
 * uploads it and records the server path for the agent sign-up call.
 */
public class SignupActivity extends FuguBaseActivity implements GAEvents, ImageChooser.OnImageSelectListener {
    private TextInputLayout inputEmail, inputPassword, inputName, inputContact, inputBusinessName;
    private EditText etPassword, etEmail, etName, etContact, etBusinessName;
    private Button bSignUp;
    /**
     * Assigned from the continent lookup just before either sign-up call starts; the requests
     * themselves read the codes back from CommonData.
     */
    String continentCode;
    RelativeLayout rlBack;
    private CountryCodePicker countryCodePicker;
    private CheckBox tnc;
    private TextView tvTnc, registerAs;
    private RelativeLayout rlImageView, rlImage;
    private ImageChooser imageChooser;
    private ImageView ivLogo;
    private CircleImageView ivAgentImage;
    /**
     * Parsed once in onCreate and read again when the agent sign-up succeeds, to decide between
     * onboarding and an immediate login.
     */
    private UserConfig userConfig;
    /**
     * Stays empty until an upload completes; wlSignup sends "user_image" only when this is
     * non-empty, so a sign-up started before the upload callback goes out without an image.
     */
    private String imagePath = "";
    /**
     * Filled from the stored config, or from the launching intent's extras when that fails. An
     * empty or null value makes the matching span open the link from string resources instead.
     */
    private String conditionLink = "", policyLink = "";

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        inputEmail = findViewById(R.id.inputEmail);
        etEmail = findViewById(R.id.etEmail);
        inputPassword = findViewById(R.id.inputPassword);
        etPassword = findViewById(R.id.etPassword);
        inputName = findViewById(R.id.inputName);
        etName = findViewById(R.id.etName);
        inputBusinessName = findViewById(R.id.inputBusinessName);
        etBusinessName = findViewById(R.id.etBusinessName);
        inputContact = findViewById(R.id.inputContact);
        etContact = findViewById(R.id.etContact);
        countryCodePicker = findViewById(R.id.ccp);
        bSignUp = findViewById(R.id.bSignUp);
        // Starts disabled; only the terms checkbox listener below turns it on, so the form can't
        // be submitted until the terms are accepted.
        bSignUp.setEnabled(false);
        rlBack = findViewById(R.id.rlBack);
        tnc = findViewById(R.id.tnc);
        tvTnc = findViewById(R.id.tv_tnc);
        rlImageView = findViewById(R.id.rlImageView);
        rlImage = findViewById(R.id.rlImage);
        ivLogo = findViewById(R.id.ivLogo);
        ivAgentImage = findViewById(R.id.ivAgentImage);
        registerAs = findViewById(R.id.register_as);

        // imageChooser is assigned only in the consultant branch below, which is also where the
        // image row is made visible.
        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageChooser.selectImage();
            }
        });

        // An empty default makes Gson return null, so the getData() chain below throws and the
        // catch block takes the links from the intent instead.
        String config = Prefs.with(this).getString("userConfig", "");
        Gson gson = new Gson();
        userConfig = gson.fromJson(config, UserConfig.class);
        try {
            // A flag value of 1 switches the whole flow. submitForm then ignores the business name
            // and requires a contact number, and the continent callback routes to wlSignup instead
            // of apiSignup, because both check this field's visibility.
            if (userConfig.getData().getBusinessProperties().getIsConsultantSignupAllowed() == 1) {
                inputBusinessName.setVisibility(View.GONE);
                rlImageView.setVisibility(View.VISIBLE);
                imageChooser = new ImageChooser(SignupActivity.this);
                registerAs.setText("Register as " + userConfig.getData().getBusinessProperties().getRegisterAs());
            }
            // Read after the consultant block, so any exception thrown there also skips these two
            // assignments and sends control to the fallback.
            conditionLink = userConfig.getData().getTermsAndCondition();
            policyLink = userConfig.getData().getPrivacyPolicy();
        } catch (Exception e) {
            e.printStackTrace();
            // These extras may be absent and give null; the click handlers fall back to resource
            // links because TextUtils.isEmpty treats null as empty.
            conditionLink = getIntent().getStringExtra("conditionLink");
            policyLink = getIntent().getStringExtra("policyLink");
        }

        // Asked on every create under request code 100. The override below forwards only code
        // 1900, so this result gets no handling in this class.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                100);

        // Must run after the links are resolved above, although the spans read the fields only
        // when clicked.
        setTocSpannableText(tvTnc);
        bSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
                // Runs after submitForm returns, so the click is tracked even when validation
                // stops the submission.
                MyApplication.getInstance().trackEvent("Signup screen", "Signup clicked", "signup_button");
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass directly, which skips this class's onBackPressed override
                // and its extra finish().
                SignupActivity.super.onBackPressed();

            }
        });
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // The selected code is a numeric string such as "91", which is parsed and set back
                // as the default, so the picker keeps the chosen country as its default.
                countryCodePicker.setDefaultCountryUsingPhoneCode(Integer.parseInt(countryCodePicker.getSelectedCountryCode()));
            }
        });

        // afterTextChanged fires on every edit, so one analytics event is sent per keystroke, not
        // once per field; the four watchers below behave the same way.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.getInstance().trackEvent("Signup screen", "Email id entered", "email_id_entered");
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.getInstance().trackEvent("Signup screen", "Password entered", "password_entered");
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.getInstance().trackEvent("Signup screen", "Name entered", "name_entered");
            }
        });

        etBusinessName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.getInstance().trackEvent("Signup screen", "Business name entered", "business_name_entered");
            }
        });

        etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.getInstance().trackEvent("Login screen", "Contact entered", "contact_entered");
            }
        });

        etPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers sign-up, so one press submits once, and
                // only while the button is enabled (the terms accepted). Consuming it also stops a
                // newline from reaching the password field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (bSignUp.isEnabled()) bSignUp.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });

        tnc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the button's enabled state equal to the checkbox, which the Enter-key
                // handler also relies on.
                if (buttonView.isChecked()) {
                    bSignUp.setEnabled(true);
                } else {
                    bSignUp.setEnabled(false);
                }
            }
        });
    }

    /**
     * Checks stop at the first failure, so only one field shows an error and takes focus per
     * press. The network calls start only when every check that applies to the current mode has
     * passed.
     */
    private void submitForm() {

        // The business-name result blocks submission only while that field is visible; in
        // consultant mode its outcome is ignored.
        if (!validateBusinessName() && inputBusinessName.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!validateName()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        // The contact number is required only in consultant mode. In business mode it is optional
        // and sent as an empty string when blank.
        if (inputBusinessName.getVisibility() == View.GONE) {
            if (!validateContact()) {
                return;
            }
        }
        // The continent lookup runs first so that both sign-up requests can include the continent
        // and country codes it stores in CommonData.
        apiContinent();

    }

    /**
     * Works on the trimmed text, so leading and trailing spaces are neither rejected nor sent.
     * setErrorEnabled(false) clears the message and the space reserved for it once the field is
     * valid.
     */
    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            inputEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            inputEmail.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only rejects an empty value after trimming, so "   " fails but any single character passes.
     * The trimmed text is also what the sign-up and login requests send.
     */
    private boolean validatePassword() {
        if (etPassword.getText().toString().trim().isEmpty()) {
            inputPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
            return false;
        } else {
            inputPassword.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateName() {
        if (etName.getText().toString().trim().isEmpty()) {
            inputName.setError(getString(R.string.err_msg_name));
            requestFocus(inputName);
            return false;
        } else {
            inputName.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateBusinessName() {
        if (etBusinessName.getText().toString().trim().isEmpty()) {
            inputBusinessName.setError(getString(R.string.err_msg_business_name));
            requestFocus(inputBusinessName);
            return false;
        } else {
            inputBusinessName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * There are two stages with different messages. Blank input gets err_msg_phone; otherwise
     * Utils.isValidPhoneNumber decides, and a rejected number gets err_msg_phone_invalid.
     */
    private boolean validateContact() {
        if (TextUtils.isEmpty(etContact.getText().toString().trim())) {
            inputContact.setError(getString(R.string.err_msg_phone));
            requestFocus(inputContact);
            return false;
        } else if (!Utils.isValidPhoneNumber(etContact.getText().toString().trim())) {
            inputContact.setError(getString(R.string.err_msg_phone_invalid));
            requestFocus(inputContact);
            return false;
        } else {
            inputContact.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepts focus, for example
     * when it is not hidden.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Offline, it shows a toast and stops there. Online, only an ACTION_COMPLETE status moves on
     * to a sign-up call. LOGIN_ERROR shows the server message, other statuses do nothing, and a
     * failure is only logged, so the sign-up stays on this screen.
     */
    private void apiContinent() {
        if (isNetworkAvailable()) {
            Logger.INSTANCE.apiRequest("/requestCountryCodeGeoIP2", "");
            ApiInterface api = RestClient.getApiInterfaceForContinent();
            Call<Continent> call = api.getContinent();
            call.enqueue(new ResponseResolver<Continent>(this, true, true) {
                @Override
                public void success(Continent user) {
                    Logger.INSTANCE.apiResponse("/requestCountryCodeGeoIP2", "");
                    try {
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == user.getStatus()) {
                            // A null data object throws here, before any sign-up call, and ends in
                            // the outer catch, which only logs.
                            continentCode = user.getData().getContinentCode();
                            try {
                                // A separate try block, so a failure while storing the codes still
                                // lets the sign-up go ahead.
                                CommonData.setUserContCode(user.getData().getContinentCode());
                                CommonData.setUserCountryCode(user.getData().getCountryCode());
                            } catch (Exception e) {

                            }
                            // A visible business-name field means business mode; a hidden one
                            // means consultant mode.
                            if (inputBusinessName.getVisibility() == View.VISIBLE) {
                                apiSignup();
                            } else {
                                wlSignup();
                            }
                        } else if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == user.getStatus()) {
                            Toast.makeText(SignupActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Logger.INSTANCE.apiFailed("/requestCountryCodeGeoIP2", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    Logger.INSTANCE.apiFailed("/requestCountryCodeGeoIP2", error.getMessage());
                    com.mellabex.utils.Log.e("error", "error");
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the agent sign-up form. Continent and country codes are added only when a continent
     * code was stored, "contact_number" is always present (blank becomes ""), "user_image" is
     * added only after an upload, and "app_type" "0" only for white-label builds.
     */
    private void wlSignup() {
        if (isNetworkAvailable()) {

            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add("app_secret_key", "");
            builder.add("full_name", etName.getText().toString().trim());
            builder.add("email", etEmail.getText().toString().trim());
            builder.add("password", etPassword.getText().toString().trim());
            if (!TextUtils.isEmpty(CommonData.getUserContCode())) {
                builder.add("continent_code", CommonData.getUserContCode());
                builder.add("country_code", CommonData.getUserCountryCode());
            }
            if (!TextUtils.isEmpty(etContact.getText().toString().trim())) {
                builder.add("contact_number", etContact.getText().toString().trim());
            } else {
                builder.add("contact_number", "");
            }
            builder.add("source", "Hippo-Agent-App-Direct");
            builder.add("medium", "Hippo-Agent-App");
            if (!TextUtils.isEmpty(imagePath)) {
                builder.add("user_image", imagePath);
            }
            if (Config.isWhiteLabel) {
                builder.add("app_type", "0");
            }
            CommonParams params = builder.build();
            // the password is kept out of the logged request
            Map<?, ?> logParams = new HashMap<>(params.getMap());
            // The removal works on the HashMap copy, so the map passed to agentSignup below still
            // carries the password.
            logParams.remove("password");
            Logger.INSTANCE.apiRequest("/api/agent/agentSignup", new Gson().toJson(logParams));
            ApiInterface api = RestClient.getApiInterface();
            Call<LoginResponse> call = api.agentSignup(params.getMap());
            call.enqueue(new ResponseResolver<LoginResponse>(this, true, false) {
                @Override
                public void success(LoginResponse user) {
                    Logger.INSTANCE.apiResponse("/api/agent/agentSignup", "");
                    try {
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == user.getStatusCode()) {

                            // When the stored config lists onboarding templates, the new account's
                            // access token and en_user_id are saved and onboarding opens with no
                            // login call. Otherwise apiLogin logs in with the same credentials.
                            if (userConfig.getData().getTemplates() != null && userConfig.getData().getTemplates().size() > 0) {
                                Prefs.with(SignupActivity.this).save("access_token", user.getUserData().getAccessToken());
                                Prefs.with(SignupActivity.this).save("en_user_id", user.getUserData().getEnUserId());
                                startActivity(new Intent(SignupActivity.this, SignupOnBoard.class));
                                finish();
                            } else {
                                apiLogin();
                            }
                        } else if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == user.getStatusCode()) {
                            Toast.makeText(SignupActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (ApiResponseFlags.ACTION_EXITS.getOrdinal() == user.getStatusCode()) {
                            Intent returnIntent = new Intent();
                            Bundle b = new Bundle();
                            b.putString("email", etEmail.getText().toString().trim());
                            returnIntent.putExtras(b);
                            setResult(100, returnIntent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    // The same existing-account handoff as in success, plus a toast, for when the
                    // server reports it as an error; any other failure is silent here.
                    if (error.getStatusCode() == ApiResponseFlags.ACTION_EXITS.getOrdinal()) {
                        Toast.makeText(SignupActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent returnIntent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("email", etEmail.getText().toString().trim());
                        returnIntent.putExtras(b);
                        setResult(100, returnIntent);
                        finish();
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the business sign-up form. Unlike wlSignup it includes "business_name" and never sends
     * an image or app type. Only ACTION_COMPLETE leads on to apiLogin, and LOGIN_ERROR shows the
     * server message.
     */
    private void apiSignup() {
        if (isNetworkAvailable()) {
            Log.v("app_version", "---> 269");
            Log.v("email", "---> " + etEmail.getText().toString().trim());

            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add("business_name", etBusinessName.getText().toString().trim());
            builder.add("full_name", etName.getText().toString().trim());
            builder.add("email", etEmail.getText().toString().trim());
            builder.add("password", etPassword.getText().toString().trim());
            if (!TextUtils.isEmpty(CommonData.getUserContCode())) {
                builder.add("continent_code", CommonData.getUserContCode());
                builder.add("country_code", CommonData.getUserCountryCode());
            }
            if (!TextUtils.isEmpty(etContact.getText().toString().trim())) {
                builder.add("contact_number", etContact.getText().toString().trim());
            } else {
                builder.add("contact_number", "");
            }
            builder.add("source", "Hippo-Agent-App-Direct");
            builder.add("medium", "Hippo-Agent-App");
            CommonParams params = builder.build();
            // the password is kept out of the logged request
            Map<?, ?> logParams = new HashMap<>(params.getMap());
            logParams.remove("password");
            Logger.INSTANCE.apiRequest("/api/business/signUp", new Gson().toJson(logParams));
            ApiInterface api = RestClient.getApiInterface();
            Call<LoginResponse> call = api.signup(params.getMap());
            call.enqueue(new ResponseResolver<LoginResponse>(this, true, true) {
                @Override
                public void success(LoginResponse user) {
                    Logger.INSTANCE.apiResponse("/api/business/signUp", "");
                    try {
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == user.getStatusCode()) {
                            apiLogin();
                        } else if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == user.getStatusCode()) {
                            Toast.makeText(SignupActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    Logger.INSTANCE.apiFailed("/api/business/signUp", error.getMessage());
                    com.mellabex.utils.Log.e("error", "error");
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs in with the email and password just registered. deviceData stays null when
     * getAppVersion throws NameNotFoundException, and it is then added to the form as null.
     */
    private void apiLogin() {
        if (isNetworkAvailable()) {
            Log.v("app_version", "---> 269");
            Log.v("email", "---> " + etEmail.getText().toString().trim());
            JsonObject deviceData = null;
            Gson gSon = new GsonBuilder().create();
            try {
                DeviceDetails deviceDetails = new DeviceDetails(getAppVersion());
                deviceData = gSon.toJsonTree(deviceDetails.getDeviceDetails()).getAsJsonObject();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add("email", etEmail.getText().toString().trim());
            builder.add("password", etPassword.getText().toString().trim());
            builder.add("device_type", "1");
            // The device token is whatever was last written to the Paper book under
            // "device_token"; nothing in this class writes it.
            builder.add("device_token", Paper.book(CommonData.name).read("device_token"));
            // This literal must match the 269 used in the version comparison and the logs below,
            // or the update checks will compare against a different number than the one reported.
            builder.add("app_version_code", 269);
            builder.add("device_id", UniqueIMEIID.getUniqueIMEIId(this));
            builder.add("device_details", deviceData);
            builder.add("source", String.valueOf(2));
            CommonParams params = builder.build();
            // the password is kept out of the logged request
            Map<?, ?> logParams = new HashMap<>(params.getMap());
            logParams.remove("password");
            Logger.INSTANCE.apiRequest("/api/agent/v1/agentLogin", new Gson().toJson(logParams));
            ApiInterface apiInterface = RestClient.getApiInterface();
            Call<LoginResponse> call = apiInterface.login(params.getMap());
            call.enqueue(new ResponseResolver<LoginResponse>(this, true, true) {
                @Override
                public void success(LoginResponse user) {
                    Logger.INSTANCE.apiResponse("/api/agent/v1/agentLogin", "");
                    try {
                        // Saves the server-minus-device clock offset plus 5000 ms. For example,
                        // server time 50,000 and device time 40,000 give 10,000 + 5,000 = 15,000.
                        // Its own try block means missing user data here does not stop the status
                        // handling below.
                        CommonData.saveTimeDiff((user.getUserData().getDateTime() - new Date().getTime()) + 5000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == user.getStatusCode()) {


                            try {
                                //save user data and other information in Application Object
                                MyApplication.getInstance().saveUserData(user.getUserData());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // All four branches save the access token and en_user_id in Prefs.
                            // Only branches that reach HomeActivity also write user_data and tags
                            // to Paper.
                            if (user.getUserData().getVersion() != null) {
                                if (user.getUserData().getVersion().getIsForce() != null) {
                                    Prefs.with(SignupActivity.this).save("access_token", user.getUserData().getAccessToken());
                                    Prefs.with(SignupActivity.this).save("en_user_id", user.getUserData().getEnUserId());
                                    if (user.getUserData().getVersion().getLatestVersion() > 269) {
                                        if (user.getUserData().getVersion().getIsForce().equals(1)) {
                                            SingleBtnUpdateWindow(user);
                                            // Each key is deleted and then written, so the stored
                                            // values always come from this response and never from
                                            // an earlier login.
                                            Paper.book(CommonData.name).delete("is_force");
                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("is_force", user.getUserData().getVersion().getIsForce());
                                            Paper.book(CommonData.name).write("latest_version", user.getUserData().getVersion().getLatestVersion());
                                        } else if (user.getUserData().getVersion().getIsForce().equals(0)) {
                                            Log.v("Latest Version--->>>>>>", String.valueOf(MyApplication.getInstance().getLatestVersion()));
                                            // This branch writes nothing to Paper and does not
                                            // navigate; what happens next is left to the
                                            // two-button window.
                                            ShowUpdateWindowTwoBtns(user);
                                        } else {
                                            Paper.book(CommonData.name).delete("user_data");
                                            Paper.book(CommonData.name).write("user_data", user.getUserData());
                                            Paper.book(CommonData.name).write("tags", user.getUserData().getTags());
                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("latest_version", user.getUserData().getVersion().getLatestVersion());
                                            // finish() only marks the activity to close, so the
                                            // startActivity after it still launches the home
                                            // screen from this activity.
                                            finish();
                                            startActivity(new Intent(SignupActivity.this, HomeActivity.class));
                                        }
                                    } else {
                                        Paper.book(CommonData.name).delete("user_data");
                                        Paper.book(CommonData.name).write("user_data", user.getUserData());
                                        Paper.book(CommonData.name).write("tags", user.getUserData().getTags());
                                        Paper.book(CommonData.name).delete("latest_version");
                                        Paper.book(CommonData.name).write("latest_version", user.getUserData().getVersion().getLatestVersion());
                                        finish();
                                        startActivity(new Intent(SignupActivity.this, HomeActivity.class));
                                    }
                                } else {
                                    Prefs.with(SignupActivity.this).save("access_token", user.getUserData().getAccessToken());
                                    Prefs.with(SignupActivity.this).save("en_user_id", user.getUserData().getEnUserId());
                                    Paper.book(CommonData.name).delete("user_data");
                                    Paper.book(CommonData.name).write("user_data", user.getUserData());
                                    Paper.book(CommonData.name).write("tags", user.getUserData().getTags());
                                    finish();
                                    startActivity(new Intent(SignupActivity.this, HomeActivity.class));
                                }
                            } else {
                                Prefs.with(SignupActivity.this).save("access_token", user.getUserData().getAccessToken());
                                Prefs.with(SignupActivity.this).save("en_user_id", user.getUserData().getEnUserId());
                                Paper.book(CommonData.name).delete("user_data");
                                Paper.book(CommonData.name).write("user_data", user.getUserData());
                                Paper.book(CommonData.name).write("tags", user.getUserData().getTags());
                                finish();
                                startActivity(new Intent(SignupActivity.this, HomeActivity.class));
                            }
                        } else if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == user.getStatusCode()) {
                            Toast.makeText(SignupActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    Logger.INSTANCE.apiFailed("/api/agent/v1/agentLogin", error.getMessage());
                    com.mellabex.utils.Log.e("error", "error");
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the system back key; the on-screen back row calls super.onBackPressed() directly and
     * skips the explicit finish() here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setTocSpannableText(TextView tvTermsAndCondition) {
        String terms_text = getResources().getString(R.string.terms_of_service);
        String privacy_policy_text = getResources().getString(R.string.privacy_policy);
        String confirmation_message = getResources().getString(R.string.confirmation);
        // Built from the same resource as confirmation_message, so the offsets computed from that
        // string line up with this text.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.confirmation));

        ClickableSpan clickableSpanTerms = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(conditionLink)) {
                    Utils.redirectUserToUrl(SignupActivity.this, conditionLink);
                } else {
                    Utils.redirectUserToUrl(SignupActivity.this, getString(R.string.terms_of_service_link));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline and recolors the phrase to the theme's dark
                // primary color; the privacy span does the same.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(SignupActivity.this, R.color.colorPrimaryDark));
            }
        };
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(policyLink)) {
                    Utils.redirectUserToUrl(SignupActivity.this, policyLink);
                } else {
                    Utils.redirectUserToUrl(SignupActivity.this, getString(R.string.privacy_policy_link));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(SignupActivity.this, R.color.colorPrimaryDark));
            }
        };

        // A flags value of 0 takes the default span behavior for text inserted at the span's
        // edges.
        spannableString.setSpan(clickableSpanTerms, confirmation_message.indexOf(terms_text), confirmation_message.indexOf(terms_text)
                + terms_text.length(), 0);
        spannableString.setSpan(clickableSpanPrivacy, confirmation_message.indexOf(privacy_policy_text), confirmation_message.indexOf(privacy_policy_text)
                + privacy_policy_text.length(), 0);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans, and
        // neither link would open.
        tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsAndCondition.setText(spannableString, TextView.BufferType.SPANNABLE);
        tvTermsAndCondition.setSelected(true);
    }

    /**
     * Builds its own Retrofit client with a lenient Gson and asks for the user's location info,
     * storing the continent and country codes in CommonData on success. The callback gets the
     * model on success, and null on a failed call or on an exception while setting up the client.
     */
    private void getUserInfo(UserCallback callback) {

        try {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://geoip.example:8000")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            ApiInterface service = retrofit.create(ApiInterface.class);
            service.getUserInfo().enqueue(new ResponseResolver<UserInfoModel>() {
                @Override
                public void success(UserInfoModel userInfoModel) {
                    try {
                        // Failures while storing the codes are swallowed, so the callback still
                        // gets the model.
                        CommonData.setUserContCode(userInfoModel.getData().getContinentCode());
                        CommonData.setUserCountryCode(userInfoModel.getData().getCountryCode());
                    } catch (Exception e) {

                    }
                    if (callback != null) {
                        callback.onSuccess(userInfoModel);
                    }
                }

                @Override
                public void failure(APIError error) {
                    // A failure is also reported through onSuccess, with null, so a caller must
                    // test for null to tell the two outcomes apart.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Passes image-picker results (request code 3111 or ImageChooser.REQUEST_CODE) to the chooser,
     * which is assigned only in consultant mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3111 || requestCode == ImageChooser.REQUEST_CODE) {
            imageChooser.onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 1900 is forwarded to the chooser.
        if (requestCode == 1900) {
            imageChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Uploads the thumbnail of the first chosen image, so the list must not be empty. When the
     * upload reports its server path, that path becomes imagePath for wlSignup and the local
     * thumbnail is shown in the round avatar view.
     */
    @Override
    public void loadImage(List<ChosenImage> list) {
        new ImageUpload().uploadingImageAPI(this, list.get(0).getThumbnailPath(), new OnImageUploadListener() {
            @Override
            public void onImageUpload(String imagePath) {
                SignupActivity.this.imagePath = imagePath;
                LoadImageFile.getInstance().loadImage(SignupActivity.this, list.get(0).getThumbnailPath(), R.drawable.agent_ic_profile_placeholder, ivAgentImage, 3);
            }
        });
    }

    /**
     * A single callback method carries both outcomes; getUserInfo passes null to signal failure.
     */
    public interface UserCallback {
        void onSuccess(UserInfoModel userInfoModel);
    }
}
