/*
 * Collects an email address and sends a password-reset request for it. The Done button and the
 * Enter key both lead to submitForm, which validates the trimmed address before apiForgotPassword
 * posts it as agent_email. A reply whose status matches ACTION_COMPLETE shows the server message
 * and closes the screen; one matching LOGIN_ERROR shows the message and stays open.
 */
package com.mellabex.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellabex.R;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.model.LoginResponse.LoginResponse;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.Log;
import com.mellabex.utils.filelogger.Logger;
import com.google.gson.Gson;

import retrofit2.Call;

public class ForgotPassword extends FuguBaseActivity {
    private Toolbar toolbar;
    private Button bDone;
    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow and hides the title text in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        bDone = findViewById(R.id.bDone);
        etEmail = findViewById(R.id.etEmail);
        bDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        etEmail.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN makes one Enter press submit once. Returning false
                // for other keys lets normal typing through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // forward current key press
                    bDone.performClick();
                    return true;
                }

                return false;
            }
        });

    }

    private void submitForm() {

        // An invalid address stops here, before any network check or request.
        if (!validateEmail()) {
            return;
        }
        apiForgotPassword();

    }

    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();
        // Surrounding spaces are trimmed before the check and trimmed again when the value is
        // sent.
        if (email.isEmpty() || !isValidEmail(email)) {
            etEmail.setError(getString(R.string.err_msg_email));
            requestFocus(etEmail);
            return false;
        }

        return true;
    }

    private boolean isValidEmail(String email) {
        // Validation uses Android's built-in email pattern on the whole string.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // The keyboard is kept visible only when the field actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void apiForgotPassword() {
        // When offline, a toast appears and no request is made.
        if (isNetworkAvailable()) {
            final CommonParams commonParams = new CommonParams.Builder()
                    .add("agent_email", etEmail.getText().toString().trim())
                    .build();
            Logger.INSTANCE.apiRequest("/api/agent/resetPasswordRequest", new Gson().toJson(commonParams.getMap()));
            Call<LoginResponse> call = RestClient.getApiInterface().forgotPassword(commonParams.getMap());
            ResponseResolver<LoginResponse> loginResponseResponseResolver = new ResponseResolver<LoginResponse>(this, true, true) {
                @Override
                public void success(LoginResponse forgotPasswordResponce) {
                    Logger.INSTANCE.apiResponse("/api/agent/resetPasswordRequest", "");
                    try {
                        // The status code is compared with flag ordinals. Any other code gives no
                        // visible result, and a null code throws inside the try, where it is
                        // logged.
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == forgotPasswordResponce.getStatusCode().intValue()) {
                            Toast.makeText(ForgotPassword.this, forgotPasswordResponce.getMessage(), Toast.LENGTH_SHORT).show();
                            ForgotPassword.this.finish();
                        } else if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == forgotPasswordResponce.getStatusCode().intValue())
                            Toast.makeText(ForgotPassword.this, forgotPasswordResponce.getMessage(), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        // Any exception while handling the reply is logged, and the screen stays
                        // open.
                        e.printStackTrace();
                        Logger.INSTANCE.apiResponse("/api/agent/resetPasswordRequest", e.getLocalizedMessage());
                    }
                }

                @Override
                public void failure(APIError error) {
                    // A failed request is only logged here, and the user can submit again.
                    Logger.INSTANCE.apiFailed("/api/agent/resetPasswordRequest", error.getMessage());
                    Log.e("error", "error");
                }
            };
            call.enqueue(loginResponseResponseResolver);
        } else {
            Toast.makeText(ForgotPassword.this, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

}
