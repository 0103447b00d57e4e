/*
 * Shared keys and fixed values: preference names, request parameter keys, notification ids, a
 * default page size and custom field codes, plus one dp-to-pixel helper. Fields declared in an
 * interface are implicitly public static final, so each entry is a compile-time constant that any
 * class can reference through Constants.
 */
package com.mellabex.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public interface Constants {


    String SHARED_PREF = "ah_firebase";

    String URL = "https://beta-api.chat-service.example:3001/";


    String ANDROID = "1";

    String TAG_IDS = "tagIds";
    String AGENT_IDS = "agentIds";
    String CHANNEL_IDS = "channelIds";

    //preference variable
    String USER_ID = "user_id";
    String BUSINESS_ID = "business_id";
    String APP_TYPE = "app_type";
    String APP_SOURCE = "source";
    String APP_SOURCE_TYPE = "source_type";
    String APP_VERSION = "app_version";
    String APP_VERSION_CODE = "app_version_code";
    String ACCESS_TOKEN = "access_token";
    String DEVICE_TOKEN = "device_token";
    String REFERENCE = "reference";
    String DEVICE_TYPE = "device_type";
    String DEVICE_ID = "device_id";


    String AGENT_TYPE = "agent_type";
    String DEVICE_DETAILS = "device_details";


    //for hitting api variable
    String AGENT_EMAIL_ID = "agent_email";
    String PASSWORD = "password";
    String NEW_PASSWORD = "new_password";
    String OLD_PASSWORD = "old_password";
    String STATUS = "status";
    String ONLINE_STATUS = "online_status";
    String CHANNEL_STATUS = "channel_status";
    String CHANNEL_ID = "channel_id";
    String DEAL_ID = "deal_id";
    String MESSAGE_TYPE = "1";
    String EN_USER_ID = "en_user_id";
    String EMAIL = "email";
    String PAGE_END = "page_end";
    String PAGE_START = "page_start";
    /**
     * ANDROID_USER and APPTYPE are the int 1, while ANDROID and MESSAGE_TYPE are the string "1";
     * use whichever type the receiving call expects.
     */
    int ANDROID_USER = 1;

    int CONVERSATION_OPEN = 0;

    String REGISTRATION_COMPLETE = "registrationComplete";

    int NOTIFICATION_ID = 100;
    int NOTIFICATION_ID_BIG_IMAGE = 101;

    String USER_TYPE = "user_type";


    String START_DATE = "startDate";
    String END_DATE = "endDate";
    String ROW_COUNT = "row_count";
    String TYPE = "type";
    String PAGE_OFFSET = "page_offset";
    String LABEL_ID = "label_id";
    String RESULT = "result";
    String LABEL = "label";
    String FOLLOWERS_DATA = "follower_data";
    String TAGS_DATA = "tag_data";
    String CREATED_BY = "created_by";
    String FULL_NAME = "full_name";
    String CONVERSATION = "conversation";
    String PHONE_NUMBER = "phone_number";
    String PAPER_COLOR_CONFIG = "paper_color_config";

    int APPTYPE = 1;


    int defaultPageSize = 20;

    //closing notes key
    String CLOSING_NOTES = "activity_message";


    String FILE = "file";


    String TOPIC_GLOBAL = "global";

    /**
     * Uses the system display metrics rather than a view's context, so it ignores any per-context
     * density.
     */
    static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // 160 dpi is the baseline density, so 10 dp at 480 dpi gives 10 * 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        // Math.round returns an int that is widened back to float, so fractions are dropped: 1.5
        // dp at 240 dpi gives 2.25, returned as 2.0.
        return Math.round(px);
    }

    /**
     * Codes describing custom fields, grouped by data type, edit permission and label key.
     */
    interface CustomField {

        interface DataType {
            String TELEPHONE = "TELEPHONE"; //single text
            String TEXT = "TEXT"; //single text
            String TEXTAREA = "TEXTAREA"; //multiline text
            /**
             * Values use hyphens while the Java names use underscores, so string comparisons must
             * use the values, e.g. "SINGLE-SELECT".
             */
            String SINGLE_SELECT = "SINGLE-SELECT";
            String MULTI_SELECT = "MULTI-SELECT";
            String CHECKBOX = "CHECKBOX";
            String EMAIL = "EMAIL";
            String NUMBER = "NUMBER";

            /**
             * The PAST and FUTURE variants are codes separate from plain DATE and DATE-TIME, so
             * each must be matched on its own.
             */
            String DATE_PAST = "DATE-PAST";
            String DATE_FUTURE = "DATE-FUTURE";

            String DATE = "DATE";
            String DATETIME_PAST = "DATETIME-PAST";
            String DATETIME_FUTURE = "DATETIME-FUTURE";

            String DATE_TIME = "DATE-TIME";
            String TIME = "TIME";
            String IMAGE = "IMAGE";
            String DOCUMENT = "DOCUMENT";

            /**
             * Unlike the other type codes, this value keeps its underscores.
             */
            String ACTION_BUTTON_DONE = "ACTION_BUTTON_DONE";

        }

        /**
         * Three codes are digit strings, but READ_ONLY is the text "Read Only", so it will not
         * match a numeric comparison.
         */
        interface EditableType {
            String READABLE = "0";
            String READ_WRITE = "1";
            String HIDDEN = "2";
            String READ_ONLY = "Read Only";
        }

        /**
         * Several Java names differ from their values, e.g. FREE_MINUTES holds "thresholdTime" and
         * FIXED_FARE holds "baseFare".
         */
        interface Label {
            String FIXED_FARE = "baseFare";
            String FARE_PER_MIN = "timeFare";
            String FARE_PER_DISTANCE = "distanceFare";
            String SURGE_FACTOR = "surgeFactor";
            String DISTANCE_UNIT = "distanceUnit";
            String THRESHOLD_DISTANCE = "thresholdDistance";
            String FREE_MINUTES = "thresholdTime";
            String MIN_PICK_UP_DISTANCE = "minPickupDistance";
            String DISTANCE_CONVERSION_FACTOR = "distanceConversionFactor";

            String DESTINATION_LATITUDE = "destinationLatitude";
            String DESTINATION_LONGITUDE = "destinationLongitude";
            String DESTINATION_ADDRESS = "destinationAddress";
        }
    }
}
