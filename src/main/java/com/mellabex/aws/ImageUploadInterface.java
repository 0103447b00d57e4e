/*
 * Reports how an upload ended: success, or failure with its Throwable cause.
 */
package com.mellabex.aws;

public interface ImageUploadInterface {

    void successfulUpload();

    void failureUpload(Throwable throwable);
}
