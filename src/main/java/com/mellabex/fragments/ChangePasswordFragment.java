/*
 * Lets a signed-in agent set a new password, either as a normal change that needs the current
 * password or, when created with a nonzero onboarding value, as an onboarding step that hides and
 * omits the old password. initView builds the screen, and both the save button and the Done key on
 * the confirm field run local validation before changePassApi sends the request. onCreate reads
 * the onboarding value from the fragment arguments, so newInstance(int) is the way to get
 * onboarding mode. That value then decides field visibility, the request body and what happens
 * after a successful save.
 */
package com.mellabex.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.ProfileActivityName;
import com.mellabex.model.agent_profile_response.AgentProfileDetails;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.ValidateClass;
import com.mellabex.utils.filelogger.Logger;
import com.google.gson.Gson;

import java.util.HashMap;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private Button btnSave;
    private EditText etPassword, etOldPassword;
    private ImageView ivEyePass, ivOldEyePass;
    private RelativeLayout rlParent;
    /**
     * Track whether each field's text is currently shown. Each eye icon flips its own flag on
     * every tap, and all three start hidden.
     */
    private boolean isEyePress = false, isConfEyePress = false, isOldEyePress = false;
    /**
     * Zero, the default when no argument is given, means a normal password change with the old
     * password required. Any other value hides the old password row, skips its checks and leaves
     * it out of the request.
     */
    private int userOnBoardingValue = 0;
    private LinearLayout llOldPass;
    private View oldlineView;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    /**
     * Stores the value in the arguments rather than in a field, so it is restored with them when
     * the system re-creates the fragment. onCreate reads it back under the same key.
     */
    public static ChangePasswordFragment newInstance(int getuserOnboardValue) {
        ChangePasswordFragment changePassFrag = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putInt("user_onboard_value", getuserOnboardValue);
        changePassFrag.setArguments(args);
        return changePassFrag;
    }

    private EditText etConfirmPassword;
    private ImageView ivEyeConfPass;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument newInstance sets no arguments, so userOnBoardingValue stays 0 in that
        // case.
        if (getArguments() != null) {
            userOnBoardingValue = getArguments().getInt("user_onboard_value", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {

        toolbar = view.findViewById(R.id.toolbar);


        // Hands the toolbar to the hosting activity as its action bar with the change password
        // title, and routes the navigation icon to the activity's back handling.
        if (getLifecycleActivity() instanceof ProfileActivityName) {
            ((ProfileActivityName) getLifecycleActivity()).setSupportActionBar(toolbar);
            ((ProfileActivityName) getLifecycleActivity()).setToolbar(toolbar, getResources().getString(R.string.change_password));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProfileActivityName) getLifecycleActivity()).onBackPressed();
                }
            });
        } else {
            ((ProfileActivityName) getLifecycleActivity()).setSupportActionBar(toolbar);
            ((ProfileActivityName) getLifecycleActivity()).setToolbar(toolbar, getResources().getString(R.string.change_password));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProfileActivityName) getLifecycleActivity()).onBackPressed();
                }
            });
        }


        etPassword = view.findViewById(R.id.etPassword);
        etConfirmPassword = view.findViewById(R.id.etConfirmPassword);
        etOldPassword = view.findViewById(R.id.etOldPassword);
        oldlineView = view.findViewById(R.id.oldlineView);
        llOldPass = view.findViewById(R.id.llOldPass);

        // In onboarding mode both the old password row and its divider are hidden, matching the
        // skipped old password checks in the two submit paths.
        if (userOnBoardingValue != 0) {
            llOldPass.setVisibility(View.GONE);
            oldlineView.setVisibility(View.GONE);
        }
        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        ivEyePass = view.findViewById(R.id.ivEyePass);
        ivEyePass.setOnClickListener(this);

        ivEyeConfPass = view.findViewById(R.id.ivEyeConfPass);
        ivEyeConfPass.setOnClickListener(this);

        ivOldEyePass = view.findViewById(R.id.ivOldEyePass);
        ivOldEyePass.setOnClickListener(this);

        rlParent = view.findViewById(R.id.rlParent);

        // Lets the keyboard's Done action on the last field submit the form the same way the save
        // button does.
        etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ValidateClass validateClass = new ValidateClass(getLifecycleActivity());
                    boolean oldPasswordValid = true;
                    // checkPassword sits left of the &&, so it runs even when genericEmpty has
                    // already failed, and the flag ends true only if both pass. Example: an empty
                    // old field gives false from genericEmpty, checkPassword still runs, and the
                    // result is false.
                    if (userOnBoardingValue == 0) {
                        oldPasswordValid = validateClass.genericEmpty(etOldPassword, getString(R.string.old_pass_empty_msg));
                        oldPasswordValid = validateClass.checkPassword(etOldPassword) && oldPasswordValid;
                    }
                    // The && chain stops at the first failed check, so each validator runs only
                    // after the earlier ones pass and the user sees one error at a time. A failed
                    // old password check also stops the request.
                    if (validateClass.genericEmpty(etPassword, getString(R.string.new_pass_empty_msg))
                            && validateClass.genericEmpty(etConfirmPassword, getString(R.string.conf_pass_empty_msg))
                            && validateClass.checkPassword(etPassword)
                            && validateClass.passwordMatch(etPassword, etConfirmPassword)
                            && oldPasswordValid) {
                        // A new password equal to the old one is rejected locally with a toast
                        // instead of being sent.
                        if (etPassword.getText().toString().equals(etOldPassword.getText().toString())) {
                            Toast.makeText(getLifecycleActivity(), getResources().getString(R.string.same_pass_err), Toast.LENGTH_SHORT).show();
                        } else {
                            changePassApi();
                        }
                    }
                    // Returning true only for Done consumes that action; other actions return
                    // false and keep their default handling.
                    handled = true;
                }
                return handled;
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // The analytics event is logged before any validation, so it is recorded even when
                // the form is then rejected.
                MyApplication.getInstance().trackEvent("Change password screen", "Change password save button", "save_button_clicked");
                getLifecycleActivity().getWindow().getDecorView().clearFocus();
                ValidateClass validateClass = new ValidateClass(getLifecycleActivity());
                // Same two-step old password check as the Done path. This path starts the new
                // password chain with checkPassword and does not call genericEmpty on the new or
                // confirm fields.
                boolean oldPasswordValid = true;
                if (userOnBoardingValue == 0) {
                    oldPasswordValid = validateClass.genericEmpty(etOldPassword, getString(R.string.old_pass_empty_msg));
                    oldPasswordValid = validateClass.checkPassword(etOldPassword) && oldPasswordValid;
                }
                // The validators here are evaluated left to right and stop at the first failure,
                // so passwordMatch only runs once the new password has passed checkPassword. A
                // failed old password check also stops the request.
                if (validateClass.checkPassword(etPassword)
                        && validateClass.passwordMatch(etPassword, etConfirmPassword)
                        && oldPasswordValid) {
                    if (etPassword.getText().toString().equals(etOldPassword.getText().toString())) {
                        Toast.makeText(getLifecycleActivity(), getResources().getString(R.string.same_pass_err), Toast.LENGTH_SHORT).show();
                    } else {
                        changePassApi();
                    }
                }
                break;

            // Each eye tap toggles between a masked password type and a visible one and swaps the
            // icon to match; the flag records which state the field is in.
            case R.id.ivEyePass:
                if (isEyePress) {
                    ivEyePass.setImageResource(R.drawable.agent_ic_eye_inactive);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isEyePress = false;
                } else {
                    ivEyePass.setImageResource(R.drawable.agent_ic_eye_active);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isEyePress = true;
                }
                // Puts the cursor back at the end of the text after the input type change, so
                // typing continues where it left off.
                etPassword.setSelection(etPassword.getText().length());
                break;

            case R.id.ivEyeConfPass:
                if (isConfEyePress) {
                    ivEyeConfPass.setImageResource(R.drawable.agent_ic_eye_inactive);
                    etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isConfEyePress = false;
                } else {
                    ivEyeConfPass.setImageResource(R.drawable.agent_ic_eye_active);
                    etConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isConfEyePress = true;
                }
                etConfirmPassword.setSelection(etConfirmPassword.getText().length());
                break;

            case R.id.ivOldEyePass:
                if (isOldEyePress) {
                    ivOldEyePass.setImageResource(R.drawable.agent_ic_eye_inactive);
                    etOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isOldEyePress = false;
                } else {
                    ivOldEyePass.setImageResource(R.drawable.agent_ic_eye_active);
                    etOldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isOldEyePress = true;
                }
                etOldPassword.setSelection(etOldPassword.getText().length());
                break;

            // These three ids only produce analytics events; nothing is validated or changed for
            // them.
            case R.id.inputPassword:
                MyApplication.getInstance().trackEvent("Change password screen", "New password entered", "new_password_entered");
                break;

            case R.id.inputOldPassword:
                MyApplication.getInstance().trackEvent("Change password screen", "Old password entered", "old_password_entered");
                break;

            case R.id.inputConfirmPassword:
                MyApplication.getInstance().trackEvent("Change password screen", "Confirm password entered", "confirm_password_entered");
                break;

            default:
                break;
}
    }

    /**
     * Builds the request from the stored access token and the new password. old_password is added
     * only in normal mode, so the onboarding request carries two keys and the normal one three.
     */
    private void changePassApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", String.valueOf(MyApplication.getInstance().getUserData().getAccessToken()));
        map.put("new_password", etPassword.getText().toString());
        if (userOnBoardingValue == 0) {
            map.put("old_password", etOldPassword.getText().toString());
        }

        // CommonParams wraps the map, and its getMap result is both what gets logged by key name
        // and what is sent.
        CommonParams commonParams = new CommonParams.Builder().addAll(map).build();
        // Only the parameter names are logged, never the passwords or the token
        Logger.INSTANCE.apiRequest("api/agent/changePassword", new Gson().toJson(commonParams.getMap().keySet()));
        // enqueue returns at once; success or failure runs later through ResponseResolver, after
        // this method has returned.
        RestClient.getApiInterface().changePassword(commonParams.getMap()).enqueue(new ResponseResolver<AgentProfileDetails>(getLifecycleActivity(), true, true) {
            @Override
            public void success(AgentProfileDetails agentProfileDetails) {
                Logger.INSTANCE.apiResponse("api/agent/changePassword", "");
                // In onboarding mode, a ProfileActivityName host continues its onboarding flow
                // through afterAgentOnBoard, while any other host just goes back. Normal mode
                // shows a success toast and then goes back.
                if(userOnBoardingValue != 0) {
                    if(getLifecycleActivity() instanceof ProfileActivityName) {
                        ((ProfileActivityName) getLifecycleActivity()).afterAgentOnBoard();
                    } else {
                    getLifecycleActivity().onBackPressed();
                    }
                }else {
                    Toast.makeText(getLifecycleActivity(), getResources().getString(R.string.pass_save_succ), Toast.LENGTH_SHORT).show();
                    getLifecycleActivity().onBackPressed();
                }
            }

            @Override
            public void failure(APIError error) {
                // The server's error message is both logged and shown to the user, and the screen
                // stays open so the form can be sent again.
                Logger.INSTANCE.apiFailed("api/agent/changePassword", error.getMessage());
                Toast.makeText(getLifecycleActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When a hardware keyboard becomes available, focus is cleared from the window; a hidden
        // keyboard changes nothing here.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            getLifecycleActivity().getWindow().getDecorView().clearFocus();
        }
    }
}
