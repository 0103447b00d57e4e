/*
 * Runs an agent profile edit screen that fills name, email, phone and picture from a parcelable in
 * the fragment arguments, lets the user pick a new picture, and sends the edited fields to the
 * edit-info endpoint as a multipart request. Control runs from onCreateView through initView and,
 * outside onboarding, getSetData. The save button or the phone field's done action then validate
 * input and reach editAgentData, which builds the parameters and enqueues the call. On success it
 * broadcasts the new name and picture, updates the app-wide user data, and routes by onboarding
 * mode. Picked images come back through loadImage, which sets profileImgFile; a non-null file
 * later changes both change detection and the request shape.
 */
package com.mellabex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.ProfileActivityName;
import com.mellabex.appData.UserOnBoard;
import com.mellabex.model.EditProfileResponse;
import com.mellabex.model.agent_profile_response.AgentProfileDetails;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.MultipartParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.ImageChooser;
import com.mellabex.utils.LoadImageFile;
import com.mellabex.utils.PhoneFunctions;
import com.mellabex.utils.UniqueIMEIID;
import com.mellabex.utils.ValidateClass;
import com.mellabex.utils.filePicker.ImageUtils;
import com.mellabex.utils.filelogger.Logger;
import com.hbb20.CountryCodePicker;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * Acts both as the click listener for its own views and as the listener ImageChooser reports
 * picked images to.
 */
public class EditProfileFragment extends BaseFragment implements View.OnClickListener,
        ImageChooser.OnImageSelectListener {
    private CountryCodePicker countryCodePicker;
    private CircleImageView ivAgentImage;
    private EditText etAgentName, etPhone, etAgentEmail;
    private Button btnSaveInfo;
    private RelativeLayout rlParent, rlImage;
    private ImageUtils imageUtiles;
    private ImageChooser imageChooser;
    /**
     * Stays null until an image is picked in loadImage; once set, every later save uploads it and
     * editAgentData() counts it as a change.
     */
    private File profileImgFile;
    /**
     * Holds the profile passed in the "agentData" argument; it is only filled by getSetData, so in
     * onboarding mode it stays null.
     */
    private AgentProfileDetails agentProfileDetails;
    private ProfileActivityName profileActivity;
    /**
     * Picture path put into the success broadcast: the stored profile image at first, then the
     * picked file's path once an upload is built.
     */
    private String imageFile;

    /**
     * Zero means a plain edit of an existing profile; a non-zero argument selects an onboarding
     * mode through UserOnBoard.get and skips prefilling.
     */
    private int userOnBoardingValue = 0;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // The cast requires the hosting activity to be a ProfileActivityName, otherwise it throws
        // ClassCastException; the activity is kept for network checks and onboarding navigation.
        profileActivity = (ProfileActivityName) getLifecycleActivity();

        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so an absent value and an explicit 0 both leave
            // plain edit mode.
            if (getArguments().getInt("user_onboard_value") != 0)
                userOnBoardingValue = getArguments().getInt("user_onboard_value");
        }
        initView(view);

        // Only a plain edit has existing data to show, so onboarding starts with empty fields.
        if (userOnBoardingValue == 0)
            getSetData();
        return view;
    }

    private void initView(View view) {
        countryCodePicker = view.findViewById(R.id.ccp);
        rlImage = view.findViewById(R.id.rlImage);
        rlParent = view.findViewById(R.id.rlParent);
        rlImage.setOnClickListener(this);
        ivAgentImage = view.findViewById(R.id.ivAgentImage);
        etAgentName = view.findViewById(R.id.etAgentName);
        etAgentName.setOnClickListener(this);
        etAgentEmail = view.findViewById(R.id.etAgentEmail);
        etAgentEmail.setOnClickListener(this);
        etPhone = view.findViewById(R.id.etPhone);
        etPhone.setOnClickListener(this);
        // The Next action on the name field moves focus to the phone field and puts the cursor
        // after its last character.
        etAgentName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                switch (id) {
                    case EditorInfo.IME_ACTION_NEXT:
                        etPhone.setFocusableInTouchMode(true);
                        etPhone.setFocusable(true);
                        etPhone.requestFocus();
                        etPhone.setSelection(etPhone.length());
                        return true;
                    default:
                        return false;
                }
            }
        });
        btnSaveInfo = view.findViewById(R.id.btnSaveInfo);
        btnSaveInfo.setOnClickListener(this);

        // In name-and-password onboarding another step follows this one, so the save button reads
        // as Next.
        if (UserOnBoard.get(userOnBoardingValue) == UserOnBoard.BOTH_NAME_PASSWORD)
            btnSaveInfo.setText(getString(R.string.next));


        // The chooser is built with this fragment as its listener, so picked images are delivered
        // to loadImage.
        imageChooser = new ImageChooser(this);

        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                MyApplication.getInstance().trackEvent("Edit profile screen",
                        "Edit country code", "edit_country_code");
                // The selected code is a string of digits, for example "91", which is parsed to an
                // int and made the picker's default country.
                countryCodePicker.setDefaultCountryUsingPhoneCode((Integer
                        .parseInt(countryCodePicker.getSelectedCountryCode())));
            }
        });

        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                switch (id) {
                    // Done on the phone field saves through the same path as the save button in
                    // plain edit mode: both genericEmpty checks, phone then name, must return true
                    // before editAgentData() runs.
                    case EditorInfo.IME_ACTION_DONE:
                        ValidateClass vc = new ValidateClass(getLifecycleActivity());
                        if (vc.genericEmpty(etPhone, getString(R.string.phone_empty_msg))
                                && vc.genericEmpty(etAgentName, getString(R.string.name_empty_msg))) {
                            editAgentData();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void getSetData() {
        agentProfileDetails = new AgentProfileDetails();
        // The new instance created just above is replaced at once by the parcelable stored under
        // "agentData" in the arguments.
        agentProfileDetails = getArguments().getParcelable("agentData");
        if (agentProfileDetails != null && agentProfileDetails.getData() != null) {
            etAgentName.setText(agentProfileDetails.getData().getFullName());
            etAgentEmail.setText(agentProfileDetails.getData().getEmail());
            LoadImageFile.getInstance().loadImage(getLifecycleActivity(), agentProfileDetails.getData().getUserImage(), ivAgentImage);
            imageFile = agentProfileDetails.getData().getUserImage();
            PhoneFunctions phoneFunction = new PhoneFunctions();
            String mobileNumber = "";
            // The digits after a leading plus are kept for the country lookup, so "+919876543210"
            // gives "919876543210"; a number without a plus leaves mobileNumber empty.
            if (!TextUtils.isEmpty(agentProfileDetails.getData().getPhoneNumber())) {
                if (agentProfileDetails.getData().getPhoneNumber().substring(0, 1).equals("+")) {
                    mobileNumber = agentProfileDetails.getData().getPhoneNumber().substring(1, agentProfileDetails.getData().getPhoneNumber().length());
                }
            }
            // getCountry receives the CountryCodes array resource and those digits; a non-empty
            // result is parsed as an int and set on the picker, and it also decides how much of
            // the stored number is cut off below.
            String countryCode = phoneFunction.getCountry(
                    getResources().getStringArray(R.array.CountryCodes),
                    mobileNumber);

            if ((countryCode != null) && !(countryCode.isEmpty()))
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(countryCode));

            if (!TextUtils.isEmpty(agentProfileDetails.getData().getPhoneNumber())) {
                // The stored number is assumed to look like "+" then the country code then the
                // local digits, so the local part starts after the code plus one for the plus
                // sign. For "+919876543210" with code "91", substring(3) leaves "9876543210" for
                // the phone field. With no code found the stored number is shown as it is.
                String phone = TextUtils.isEmpty(countryCode) ? agentProfileDetails.getData().getPhoneNumber()
                        : agentProfileDetails.getData().getPhoneNumber().substring(countryCode.length() + 1);
                etPhone.setText(phone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the name and phone fields only log analytics events; the image area opens the
        // chooser, and the save button validates and saves.
        switch (v.getId()) {

            case R.id.etAgentName:
                MyApplication.getInstance().trackEvent("Edit profile screen",
                        "Edit name",
                        "edit_name");
                break;
            case R.id.etPhone:
                MyApplication.getInstance().trackEvent("Edit profile screen",
                        "Edit phone number",
                        "edit_phone_number");
                break;
            case R.id.rlImage:
                MyApplication.getInstance().trackEvent("Edit profile screen",
                        "Change profile image",
                        "change_profile_image_clicked");
                imageChooser.selectImage();
                break;
            case R.id.btnSaveInfo:
                MyApplication.getInstance().trackEvent("Edit profile screen",
                        "Edit profile save button",
                        "save_button_clicked");
                getLifecycleActivity().getWindow().getDecorView().clearFocus();
                ValidateClass vc = new ValidateClass(getLifecycleActivity());
                // In onboarding mode only the name is required, and editAgentData(true) is called
                // directly because there is no loaded profile to compare against.
                if (userOnBoardingValue > 0) {
                    if (vc.genericEmpty(etAgentName, getString(R.string.name_empty_msg)))
                        editAgentData(true);
                } else if (vc.genericEmpty(etPhone, getString(R.string.phone_empty_msg))
                        && vc.genericEmpty(etAgentName, getString(R.string.name_empty_msg))) {
                    editAgentData();
                }
                break;
        }
    }

    /**
     * Sends a request only when something changed: the name differs, the stored phone differs from
     * plus, picker code and field digits, or an image was picked. With stored "+919876543210",
     * code 91, field "9876543210", the same name and no image, nothing is sent. Any exception in
     * the comparison, such as a null profile, data or phone, falls through to sending anyway.
     */
    private void editAgentData() {
        try {
            if (!etAgentName.getText().toString().equals(agentProfileDetails.getData().getFullName()) ||
                    !agentProfileDetails.getData().getPhoneNumber().equals("+" + countryCodePicker.getSelectedCountryCode() + etPhone.getText().toString()) ||
                    profileImgFile != null) editAgentData(true);
        } catch (Exception e) {
            editAgentData(true);
        }
    }

    /**
     * Does nothing when the activity reports no network. Both request shapes send the token, user,
     * agent type, business, name, device id, a fixed device_type of "1" and phone_number. That
     * phone is empty when the field is blank after trimming, otherwise plus, picker code and the
     * untrimmed field text.
     */
    private void editAgentData(boolean flag) {
        if (profileActivity.isNetworkAvailable()) {
            MultipartParams params;
            // A picked image adds a "file" part; without one only the text fields are sent.
            if (profileImgFile != null) {
                imageFile = null;
                // The picked file's path replaces imageFile so the success broadcast carries the
                // new picture rather than the old stored one.
                imageFile = profileImgFile.toString();
                params = new MultipartParams.Builder()
                        .addFile("file", new File(imageFile))
                        .add("access_token",
                                MyApplication.getInstance().getUserData().getAccessToken())
                        .add("en_user_id",
                                String.valueOf(MyApplication.getInstance().getUserData().getEnUserId()))
                        .add("agent_type",
                                String.valueOf(MyApplication.getInstance().getUserData().getAgentType()))
                        .add("business_id",
                                String.valueOf(MyApplication.getInstance().getUserData().getBusinessId()))
                        .add("full_name",
                                String.valueOf(etAgentName.getText().toString()))
                        .add("device_id",
                                UniqueIMEIID.getUniqueIMEIId(getLifecycleActivity()))
                        .add("device_type",
                                "1")
                        .add("phone_number", (!TextUtils.isEmpty(etPhone.getText().toString().trim())) ?
                                "+" + countryCodePicker.getSelectedCountryCode() + etPhone.getText().toString() : "")
                        .build();
            } else {
                params = new MultipartParams.Builder()
                        .add("access_token",
                                MyApplication.getInstance().getUserData().getAccessToken())
                        .add("en_user_id",
                                MyApplication.getInstance().getUserData().getEnUserId())
                        .add("agent_type",
                                String.valueOf(MyApplication.getInstance().getUserData().getAgentType()))
                        .add("business_id",
                                String.valueOf(MyApplication.getInstance().getUserData().getBusinessId()))
                        .add("full_name", etAgentName.getText().toString())
                        .add("device_type", "1")
                        .add("device_id",
                                UniqueIMEIID.getUniqueIMEIId(getLifecycleActivity()))
                        .add("phone_number", (!TextUtils.isEmpty(etPhone.getText().toString().trim())) ?
                                "+" + countryCodePicker.getSelectedCountryCode() + etPhone.getText().toString() : "")
                        .build();
            }

            // The request map is logged before the call is enqueued, so the log holds every
            // attempt, including ones that later fail.
            Logger.INSTANCE.apiRequest("/api/agent/editInfo", params.getMap());

            RestClient.getApiInterface().editAgentInfo(params.getMap()).enqueue(new ResponseResolver<EditProfileResponse>
                    (getLifecycleActivity(), true, true) {
                @Override
                public void success(final EditProfileResponse responseData) {
                    Logger.INSTANCE.apiResponse("/api/agent/editInfo", "");
                    // Broadcasts the saved name and picture path under a fixed action so other
                    // components can refresh.
                    Intent updatedIntent = new Intent("com.fugu.agent.update");

                    updatedIntent.putExtra("agent_name",
                            etAgentName.getText().toString());
                    updatedIntent.putExtra("agent_pic",
                            imageFile);
                    getLifecycleActivity().sendBroadcast(updatedIntent);
                    // Cache updates are wrapped so that any exception in them is printed and
                    // navigation below still runs.
                    try {
                        MyApplication.getInstance().getUserData().setFullName(etAgentName.getText().toString());
                        // The cached phone is always rebuilt as plus, code and field text, so an
                        // empty field with code 91 is cached as "+91".
                        MyApplication.getInstance().getUserData().setPhoneNumber("+"
                                + String.valueOf(countryCodePicker.getSelectedCountryCode()) + etPhone.getText().toString());
                        // After an upload the server's image URL is cached when the response has
                        // one; otherwise the activity fetches the agent data again.
                        if (profileImgFile != null) {
                            if (responseData.getData() != null && !TextUtils.isEmpty(responseData.getData().getUserImage())) {
                                MyApplication.getInstance().getAgentProfileDetails().getData().setUserImage(responseData.getData().getUserImage());
                                MyApplication.getInstance().getUserData().setUserImage(responseData.getData().getUserImage());
                            } else {
                                profileActivity.getAgentData();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After a successful save, name-and-password onboarding moves on to the
                    // password step. Name-only onboarding is then done; it and every other mode
                    // close this screen and open the home screen.
                    if (UserOnBoard.get(userOnBoardingValue) == UserOnBoard.BOTH_NAME_PASSWORD) {
                        profileActivity.openPasswordFragment();
                    } else if (UserOnBoard.get(userOnBoardingValue) == UserOnBoard.ONLY_NAME) {
                        profileActivity.afterAgentOnBoard();
                    } else {
                        getLifecycleActivity().finish();
                        startActivity(new Intent(getLifecycleActivity(), HomeActivity.class));
                    }
                }

                @Override
                public void failure(APIError error) {
                    // On failure the error is logged and shown as a short toast, and the screen
                    // stays open for another try.
                    Logger.INSTANCE.apiFailed("/api/agent/editInfo",
                            error.getMessage());
                    Toast.makeText(getLifecycleActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code 3111 and ImageChooser.REQUEST_CODE are passed to the chooser;
        // other results go only to the superclass.
        if (requestCode == 3111 || requestCode == ImageChooser.REQUEST_CODE) {
            imageChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the chooser only for request code 1900, so it can
        // continue the pick it asked permission for.
        if (requestCode == 1900) {
            imageChooser.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    public void loadImage(final List<ChosenImage> chosenImageFiles) {
        // Only the first chosen image is used, taken from its thumbnail path. Setting
        // profileImgFile makes the next save upload it, and the preview shows a placeholder
        // drawable until the image loads.
        profileImgFile = new File(chosenImageFiles.get(0).getThumbnailPath());
        LoadImageFile.getInstance().loadImage(getLifecycleActivity(),
                chosenImageFiles.get(0).getThumbnailPath(),
                R.drawable.agent_ic_profile_placeholder, ivAgentImage, 3);
    }
}
