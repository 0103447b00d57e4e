/*
 * Helpers for multipart requests: one wraps a string as a plain text part, and the other picks a
 * file's MIME type from its extension.
 */
package com.mellabex.retrofit;

import android.webkit.MimeTypeMap;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtils {
    public static RequestBody getRequestBodyFromString(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        // Takes the text after the last dot, lowercased to match MimeTypeMap's lowercase keys. A
        // name with no dot, or one ending in a dot, gives an empty extension. Example: photo.JPG
        // gives jpg, which maps to image/jpeg.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or empty extension falls back to the generic binary type.
        return type == null ? "application/octet-stream" : type;
    }
}
