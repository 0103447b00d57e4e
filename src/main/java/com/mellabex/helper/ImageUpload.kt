/*
 * Uploads the file at a given path as a multipart request through the REST client, authenticated
 * by the stored access token, and passes the returned URL to the listener. enqueue makes the call
 * asynchronous, so this method returns before any result arrives. Failures are only logged, and
 * exceptions while building the request are printed and swallowed, so the listener hears only of
 * successful uploads.
 */
package com.mellabex.helper

import android.app.Activity
import android.text.TextUtils
import com.mellabex.callback.OnImageUploadListener
import com.mellabex.model.FuguUploadImageResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.MultipartParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.Prefs
import com.mellabex.utils.filelogger.Logger
import java.io.File
import java.util.Objects

class ImageUpload {
    fun uploadingImageAPI(context: Activity,path: String, listener: OnImageUploadListener) {
        try {
            // A missing token gives the empty default, which selects the first branch below.
            val accessToken = Prefs.with(context).getString("access_token", "")

            val builder = MultipartParams.Builder()
            builder.addFile("file", File(path))

            // Without an access token the request is sent with an empty app secret key instead
            if (TextUtils.isEmpty(accessToken))
                builder.add("app_secret_key", "")
            else
                builder.add("access_token", accessToken)


            val fileUploadparams = builder.build()
            val apiService = RestClient.getApiInterface()

            val call = apiService.uploadFile(fileUploadparams.map)
            call.enqueue(object : ResponseResolver<FuguUploadImageResponse>(context, true, true) {
                override fun success(fileResponse: FuguUploadImageResponse?) {
                    try {
                        // If the response or its URL is null, requireNonNull throws, the empty
                        // catch swallows it and the listener is not called.
                        listener?.onImageUpload(Objects.requireNonNull(Objects.requireNonNull(fileResponse)!!.data?.url))
                    } catch (e: Exception) {
                    }
                }

                override fun failure(error: APIError?) {
                    Logger.apiFailed("/api/conversation/uploadFile", "File uploading failed")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
