package com.mellabex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mellabex.R;
import com.mellabex.activities.WebviewActivity;
import com.mellabex.datastructure.FuguAppConstant;
import com.mellabex.utils.filePicker.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class Utils implements FuguAppConstant {

    private static final String AppName = "HippoAgent";
    /**
     * The extension separator character.
     */
    public static final char EXTENSION_SEPARATOR = '.';
    private static final int MULTIPLE_CLICK_THRESHOLD = 2000;
    private static int REQ_CODE_PLAY_SERVICES_RESOLUTION = 16061;
    /**
     * The Unix separator character.
     */
    private static final char UNIX_SEPARATOR = '/';

    /**
     * The Windows separator character.
     */
    private static final char WINDOWS_SEPARATOR = '\\';
    private static DecimalFormat decimalFormatMoney;
    private static long mLastClickTime;
    private static final int NOT_FOUND = -1;

    public Utils() {
    }


    public static final boolean isValidEmail(CharSequence target) {

        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static final boolean isValidPhoneNumber(String target) {
        // Only lengths 8 to 13 inclusive get past this check, so "1234567" (7 characters) is
        // rejected before any pattern matching.
        if (TextUtils.isEmpty(target) || target.length() <= 7 || target.length() >= 14) {
            return false;
        }
        if (checkIfOnlyDigits(target)) {
            return isPhoneValid(target);
        }
        return false;
    }

    private static boolean checkIfOnlyDigits(String target) {
        // A '+' is accepted anywhere, not only at the start. The PHONE pattern below makes the
        // final decision.
        return target.matches("[0-9+]+");
    }

    public static boolean isPhoneValid(CharSequence phoneNumber) {
        return Patterns.PHONE.matcher(phoneNumber).matches();
    }


    public static String assign(String data, String defaultData) {
        // A null data falls back to defaultData, or "" when that is null too. The literal text
        // "null" also falls back to defaultData, which then goes through assign(String), so a null
        // or "[]" default yields "". For example, assign(null, "x") gives "x", and assign("null",
        // "[]") gives "".
        return data == null ? defaultIfNull(defaultData, "") : data.equals("null") ? assign(defaultData) : data;
    }


    public static String assign(String data) {
        // A null or the literal "[]" (case-insensitive) becomes "", so callers never receive an
        // empty-list marker as text.
        return data == null || data.equalsIgnoreCase("[]") ? "" : data;
    }

    private static String defaultIfNull(String data, String value) {
        return data == null ? value : data;
    }


    public static void redirectUserToUrl(Activity mActivity, String url_) {

        if ((url_ == null) || (url_.isEmpty())) {
            return;
        }

        boolean containshttp = url_.startsWith("http://") || url_.startsWith("https://");
        String url = (containshttp ? "" : "http://") + url_;

        try {
            Intent i = new Intent(mActivity, WebviewActivity.class);
            i.putExtra("url", url).putExtra("title", url);
            mActivity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URL, the failure is only logged and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    /**
     * Returns true and records the time when at least 2000 ms have passed since the last accepted
     * click. mLastClickTime is static, so every caller in the process shares one window.
     */
    public static boolean preventMultipleClicks() {
        // Preventing multiple clicks, using threshold of 2 seconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < MULTIPLE_CLICK_THRESHOLD) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }


    public static String getDirectoryPath(String category) {
        return getDirectoryPath(null, category);
    }

    public static String getDirectoryPath(Context context, String category) {
        String directoryPath = "";
        // On API 30 and above the path is built under a media-type public directory chosen by the
        // category name. An unknown category falls back to Downloads.
        if (Build.VERSION.SDK_INT >= 30) {
            String selectedEnvironment = Environment.DIRECTORY_DOWNLOADS;
            if (category.equalsIgnoreCase("Hippo Audio")) {
                selectedEnvironment = Environment.DIRECTORY_MUSIC;
            } else if (category.equalsIgnoreCase("Hippo Video")) {
                selectedEnvironment = Environment.DIRECTORY_MOVIES;
            } else if (category.equalsIgnoreCase("Hippo Documents")) {
                selectedEnvironment = Environment.DIRECTORY_DOCUMENTS;
            } else if (category.equalsIgnoreCase("Hippo Images")) {
                selectedEnvironment = Environment.DIRECTORY_PICTURES;
            }
            directoryPath = Environment.getExternalStoragePublicDirectory(selectedEnvironment)
                    + File.separator + AppName + File.separator + category;

            // A non-null context switches to the app-specific external directory for the same
            // type, which replaces the public path above.
            if (context != null) {
                directoryPath = context.getExternalFilesDir(selectedEnvironment).toString()
                        + File.separator + AppName + File.separator + category;
            }
        } else {
            // Below API 30 the folder sits directly under the external storage root.
            directoryPath = Environment.getExternalStorageDirectory() +
                    File.separator + AppName + File.separator + category;
        }
        return directoryPath;
    }

    /**
     * Returns an id derived from the MD5 hex string of the given values.
     */
    public static int getUniqueId(String userId, String channelName, String visitorName) {
        int hexValue = 0;
        // The three values are joined with the file separator before hashing. A null value is
        // concatenated as the text "null".
        String strUniqueString = userId + File.separator + channelName + File.separator + visitorName;

        MessageDigest md;
        byte[] digest;
        try {
            md = MessageDigest.getInstance("MD5");
            digest = md.digest(strUniqueString.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        // Create Hex String
        StringBuilder hexString = new StringBuilder(2 * digest.length);
        for (byte aDigest : digest) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so 0xF0 is read as 240 rather
            // than -16.
            int h = aDigest & 0xFF;
            // Single-digit values get a leading zero, keeping every byte at two hex characters and
            // the whole string at 32.
            if (h < 0x10) {
                hexString.append("0");
            }

            hexString.append(Integer.toHexString(h));
        }

        // The id is the String hash of the hex text, not of the digest itself, so it can be
        // negative.
        hexValue = hexString.toString().hashCode();

        return hexValue;
    }


    /**
     * <p>Gets the extension of a filename.</p>
     * <p>
     * <p>This method returns the textual part of the filename after the last dot.
     * There must be no directory separator after the dot.
     * <pre>
     * foo.txt      --&gt; "txt"
     * a/b/c.jpg    --&gt; "jpg"
     * a/b.txt/c    --&gt; ""
     * a/b/c        --&gt; ""
     * </pre>
     * <p>The output will be the same irrespective of the machine that the code is running on.</p>
     *
     * @param filename the filename to retrieve the extension of.
     * @return the extension of the file or an empty string if none exists or {@code null}
     * if the filename is {@code null}.
     */
    public static String getExtension(final String filename) {
        if (filename == null) {
            return null;
        }
        final int index = indexOfExtension(filename);
        if (index == NOT_FOUND) {
            return "";
        } else {
            return filename.substring(index + 1);
        }
    }

    /**
     * <p>Returns the index of the last extension separator character, which is a dot.</p>
     * <p>
     * <p>This method also checks that there is no directory separator after the last dot.
     * To do this it uses {@link #indexOfLastSeparator(String)} which will
     * handle a file in either Unix or Windows format.</p>
     * <p>
     * <p>The output will be the same irrespective of the machine that the code is running on.
     *
     * @param filename the filename to find the last path separator in, null returns -1
     * @return the index of the last separator character, or -1 if there
     * is no such character
     */
    public static int indexOfExtension(final String filename) {
        if (filename == null) {
            return NOT_FOUND;
        }
        final int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        final int lastSeparator = indexOfLastSeparator(filename);
        // A separator after the last dot means the dot belongs to a directory name, as in
        // "a/b.txt/c", so no extension is reported.
        return lastSeparator > extensionPos ? NOT_FOUND : extensionPos;
    }

    /**
     * <p>Returns the index of the last directory separator character.</p>
     * <p>
     * <p>This method will handle a file in either Unix or Windows format.
     * The position of the last forward or backslash is returned.</p>
     * <p>
     * <p>The output will be the same irrespective of the machine that the code is running on.</p>
     *
     * @param filename the filename to find the last path separator in, null returns -1
     * @return the index of the last separator character, or -1 if there
     * is no such character
     */
    public static int indexOfLastSeparator(final String filename) {
        if (filename == null) {
            return NOT_FOUND;
        }
        final int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
        final int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
        return Math.max(lastUnixPos, lastWindowsPos);
    }


    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent picks the unit from the logarithm. For 1536 bytes, exp is 1 and 1536 / 1024
        // gives "1.50 KiB" (SI: 1500 / 1000 gives "1.50 kB"). Counts below one unit return early,
        // so charAt(exp - 1) never sees -1.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.2f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * @param bytes : size of file in byte
     * @param si    : whether to use SI style unit prefixes
     * @return readable size without decimals
     */
    public static String humanReadableSize(long bytes, boolean si) {
        int unit = 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // This is the same scaling as humanReadableByteCount but rounded to whole units, so 1536
        // bytes becomes "2 KiB".
        return String.format("%.0f %sB", bytes / Math.pow(unit, exp), pre);
    }


    public static String getOrCreateDirectoryPath(String category) {
        return getOrCreateDirectoryPath(null, category);
    }


    public static String getOrCreateDirectoryPath(Context context, String category) {
        // This initial value is replaced in both branches below.
        String directoryPath = Environment.getExternalStorageDirectory() +
                File.separator + AppName + File.separator + category;

        if (Build.VERSION.SDK_INT >= 30) {
            String selectedEnvironment = Environment.DIRECTORY_DOWNLOADS;
            if (category.equalsIgnoreCase("Hippo Audio")) {
                selectedEnvironment = Environment.DIRECTORY_MUSIC;
            } else if (category.equalsIgnoreCase("Hippo Video")) {
                selectedEnvironment = Environment.DIRECTORY_MOVIES;
            } else if (category.equalsIgnoreCase("Hippo Documents")) {
                selectedEnvironment = Environment.DIRECTORY_DOCUMENTS;
            } else if (category.equalsIgnoreCase("Hippo Images")) {
                selectedEnvironment = Environment.DIRECTORY_PICTURES;
            }
            directoryPath = Environment.getExternalStoragePublicDirectory(selectedEnvironment)
                    + File.separator + AppName + File.separator + category;

            if (context != null) {
                directoryPath = context.getExternalFilesDir(selectedEnvironment).toString()
                        + File.separator + AppName + File.separator + category;
            }
        } else {
            directoryPath = Environment.getExternalStorageDirectory() +
                    "/" + File.separator + AppName + File.separator + category;
        }

        // Missing parent folders are created before the path is returned.
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directoryPath;
    }


    public static String setImageFullPath(String fileName) {
        return Util.getOrCreateDirectoryPath(FOLDER_TYPE.get(FuguAppConstant.DocumentType.IMAGE.type)) + File.separator + fileName;
    }


    public static String getFileName(String imagePath, String muid) {
        String returnFileName = imagePath;
        // The muid is appended only when the path does not already contain it. For example,
        // ("a/photo.jpg", "42") gives "photo_42.jpg", which drops the directory part.
        if (!imagePath.contains(muid)) {
            String extension = getExtension(imagePath);
            returnFileName = extractFileNameWithoutSuffix(imagePath) + "_" + muid + "." + extension;
        }

        return returnFileName;
    }

    /*
    Extract File name without its extension
     */
    public static String extractFileNameWithoutSuffix(String fullImagePath) {
        String path = "";
        try {
            // With no dot, or a dot before the last slash, this substring throws. The fallback
            // then keeps everything after the last slash.
            path = fullImagePath.substring(fullImagePath.lastIndexOf("/") + 1, fullImagePath.lastIndexOf("."));
        } catch (StringIndexOutOfBoundsException e) {
            try {
                path = fullImagePath.substring(fullImagePath.lastIndexOf("/") + 1);
            } catch (Exception e1) {
                e1.printStackTrace();
                e.printStackTrace();
            }
        }

        return path;
    }


    /*
     Extract Muid String
     */
    public static String getMuid(String filename) {

        String muid = "";
        try {
            // The muid is the text between the last '_' and the last '.'. When that range is
            // invalid the result stays "".
            muid = filename.substring(filename.lastIndexOf("_") + 1, filename.lastIndexOf("."));
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return muid;
    }


    /*
    Extract File name with its extension
     */
    public static String extractFileNameWithSuffix(String fullImagePath) {
        String path = "";
        path = fullImagePath.substring(fullImagePath.lastIndexOf("/") + 1);
        return path;
    }


    public static void setColor(Context context, TextView textView, String text) {
        String name = "First Name";
        // The placeholder is replaced with the literal name, and only its first occurrence is
        // coloured and enlarged.
        text = text.replace("{{{full_name}}}", name);

        textView.setText(text, TextView.BufferType.SPANNABLE);

        Spannable s = (Spannable) textView.getText();
        int start = text.indexOf(name);
        if (start < 0) {
            return;
        }
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(1.1f), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public static int dp2px(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5 + 0.5, which
        // is 28px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Checking play services availability
     */
    public static boolean checkPlayServices(Context applicationContext) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(applicationContext);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // This cast requires the given context to be an Activity, even though the
                // parameter is named applicationContext.
                googleAPI.getErrorDialog((Activity) applicationContext, result,
                        REQ_CODE_PLAY_SERVICES_RESOLUTION).show();
            } else {
                Toast.makeText(applicationContext, applicationContext.getString(R
                        .string.error_device_not_supported), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static DecimalFormat getMoneyDecimalFormat() {
        // The formatter is created lazily and one instance is shared. "#.##" keeps at most two
        // decimals, so 2.50 prints as "2.5".
        if (decimalFormatMoney == null) {
            decimalFormatMoney = new DecimalFormat("#.##");
        }
        return decimalFormatMoney;
    }
}
