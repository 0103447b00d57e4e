/*
 * Builds and shows a terms-of-service confirmation dialog with accept and decline buttons and
 * reports the choice to a Listener. The Builder creates the instance and takes the activity or
 * fragment as its Listener when it implements the interface. build() fills the title, message and
 * button labels from string resources and then calls init() to inflate the layout. The message
 * carries two clickable spans, for terms and for privacy policy, whose links are read from the
 * stored user config at tap time, with resource links as a fallback. show() only has an effect
 * after build() has set up the dialog.
 */
package com.mellabex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mellabex.R;
import com.mellabex.model.onBoard.UserConfig;
import com.mellabex.utils.Log;
import com.mellabex.utils.Prefs;
import com.mellabex.utils.Utils;
import com.google.gson.Gson;

public class ConfirmationDialog {

    private final static String TAG = ConfirmationDialog.class.getSimpleName();
    private Dialog optionsDialog;
    private Activity activity;
    private Listener listener;
    private String title, message, positiveButton, negativeButton;
    /**
     * Link cache that getLink() overwrites on every tap, together with policyLink.
     */
    private String conditionLink;
    private String policyLink;

    /**
     * Only the Builder sets activity and listener; the links stay empty until the first tap.
     */
    public ConfirmationDialog() {
        conditionLink = "";
        policyLink = "";
    }

    /**
     * Needs activity to be set, which both Builder constructors do; it returns this so build() can
     * hand back the instance.
     */
    private ConfirmationDialog init() {
        try {
            optionsDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            optionsDialog.setContentView(R.layout.dialog_confirmation);
            Window window = optionsDialog.getWindow();
            window.getAttributes().dimAmount = 0.6f;
            window.getAttributes().windowAnimations = R.style.CustomDialog;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The user has to choose a button: neither back nor a tap outside closes the dialog.
            optionsDialog.setCancelable(false);
            optionsDialog.setCanceledOnTouchOutside(false);

            TextView tvTitle = optionsDialog.findViewById(R.id.tvTitle);
            TextView tvMessage = optionsDialog.findViewById(R.id.tvMessage);
            tvTitle.setText(title);
            // The message view is filled with the clickable terms and privacy text by
            // setTocSpannableText().
            setTocSpannableText(activity, tvMessage);
            Button btnAction = optionsDialog.findViewById(R.id.btnAction);
            Button btnNegative = optionsDialog.findViewById(R.id.btnNegative);

            btnAction.setText(positiveButton);
            btnNegative.setText(negativeButton);

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses before notifying, and the listener is optional.
                    optionsDialog.dismiss();
                    if (listener != null)
                        listener.performPositiveAction();
                }
            });

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionsDialog.dismiss();
                    if (listener != null)
                        listener.performNegativeAction();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "init: " + e.getMessage());
            // A dialog left half set up, without its button handlers, is not shown.
            optionsDialog = null;
        }
        return this;
    }

    public void show() {
        // A failed init() leaves optionsDialog null, and show() then does nothing.
        if (activity != null && optionsDialog != null) {
            optionsDialog.show();
        }
    }

    private void setTocSpannableText(Activity activity, TextView message) {
        final String tocString = activity.getResources().getString(R.string.terms_of_service);
        final String policyString = activity.getResources().getString(R.string.privacy_policy);
        final String spanableText = activity.getResources().getString(R.string.tnc_message);
        // Spans are set on this copy, while their offsets come from spanableText, which is the
        // same resource string.
        SpannableString ss = new SpannableString(activity.getResources().getString(R.string.tnc_message));

        ClickableSpan condition = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The argument 1 selects the terms link; the policy span passes 2, which selects
                // the policy link.
                Utils.redirectUserToUrl(activity, getLink(activity, 1));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drawn without an underline and in the primary dark color.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            }
        };

        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Utils.redirectUserToUrl(activity, getLink(activity, 2));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            }
        };
        ss.setSpan(condition, spanableText.indexOf(tocString), spanableText.indexOf(tocString) + tocString.length(), 0);
        ss.setSpan(policy, spanableText.indexOf(policyString), spanableText.indexOf(policyString) + policyString.length(), 0);
        // LinkMovementMethod is what routes taps on the spans to their onClick.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(ss, TextView.BufferType.SPANNABLE);
        message.setSelected(true);
    }

    /**
     * Parses the userConfig JSON from Prefs on every call. When the pref is missing, the default
     * empty string makes Gson return null, getData() then throws, and both links fall back to the
     * resource values together.
     */
    private String getLink(Activity activity, int i) {
        try {
            String userConfig = Prefs.with(activity).getString("userConfig", "");
            UserConfig jsonObject = new Gson().fromJson(userConfig, UserConfig.class);
            conditionLink = jsonObject.getData().getTermsAndCondition();
            policyLink = jsonObject.getData().getPrivacyPolicy();
        } catch (Exception e) {
            e.printStackTrace();
            conditionLink = activity.getString(R.string.terms_of_service_link);
            policyLink = activity.getString(R.string.privacy_policy_link);
        }
        // Any value other than 1 returns the policy link.
        return i == 1 ? conditionLink : policyLink;
    }

    public interface Listener {
        void performPositiveAction();

        void performNegativeAction();
    }

    public static class Builder {

        private ConfirmationDialog optionsDialog;

        /**
         * An activity that implements Listener becomes the listener automatically; listener() can
         * replace it afterwards.
         */
        public Builder(Activity activity) {
            optionsDialog = new ConfirmationDialog();
            optionsDialog.activity = activity;
            if (activity instanceof Listener)
                optionsDialog.listener = (Listener) activity;
        }

        public Builder(Fragment fragment) {
            optionsDialog = new ConfirmationDialog();
            // The fragment has to be attached, because build() reads its strings through this
            // activity.
            optionsDialog.activity = fragment.getActivity();
            if (fragment instanceof Listener)
                optionsDialog.listener = (Listener) fragment;
        }

        public ConfirmationDialog.Builder listener(Listener listener) {
            optionsDialog.listener = listener;
            return this;
        }

        public ConfirmationDialog.Builder title(String title) {
            optionsDialog.title = title;
            return this;
        }

        public ConfirmationDialog.Builder message(String message) {
            optionsDialog.message = message;
            return this;
        }

        public ConfirmationDialog.Builder positiveButton(String positiveButton) {
            optionsDialog.positiveButton = positiveButton;
            return this;
        }

        public ConfirmationDialog.Builder negativeButton(String negativeButton) {
            optionsDialog.negativeButton = negativeButton;
            return this;
        }

        /**
         * Assigns title, message and labels from the tnc, accept and decline resources, replacing
         * whatever the setters stored, then runs init().
         */
        public ConfirmationDialog build() {

            optionsDialog.title = getString(R.string.tnc_title);
            optionsDialog.message = getString(R.string.tnc_message);
            optionsDialog.positiveButton = getString(R.string.accept);
            optionsDialog.negativeButton = getString(R.string.decline);
            return optionsDialog.init();
        }

        private String getString(int stringId) {
            return optionsDialog.activity.getString(stringId);
        }

    }
}
