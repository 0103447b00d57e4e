/*
 * Uploads a log file from the given path on a background thread as a multipart request carrying
 * the user's access token. doInBackground hands the path to uploadFile, which queues the upload.
 * On success it clears the Logger's uploading flag, deletes the local file, and sends a second
 * request holding the upload response, user id and device id as JSON through sendFileData.
 * Exceptions along this path are caught and dropped.
 */
package com.mellabex.utils.filelogger

import android.os.AsyncTask
import android.text.TextUtils
import com.mellabex.MyApplication
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.model.FuguUploadImageResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.CommonResponse
import com.mellabex.retrofit.MultipartParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.google.gson.Gson
import java.io.File

class UploadLogFile : AsyncTask<String, Void, Void>(), FuguAppConstant {
    override fun doInBackground(vararg params: String?): Void? {
        // Only the first argument is read; with no argument, or a null one, this line throws on
        // the background thread.
        val path = params[0]!!
        uploadFile(path)
        return null
    }

    private fun uploadFile(path: String) {
        try {
            val commonParams = MultipartParams.Builder()
            val accessToken = MyApplication.getInstance().userData.accessToken
            // With no access token nothing is sent and no callback runs, so this class never calls
            // Logger.setFileUploading for that attempt.
            if (TextUtils.isEmpty(accessToken)) return
            commonParams.add("access_token", accessToken)
            commonParams.addFile("file", File(path))
            val params = commonParams.build()
            val call = RestClient.getApiInterface().uploadFile(params.map)
            call.enqueue(object : ResponseResolver<FuguUploadImageResponse>() {
                override fun success(fuguUploadImageResponse: FuguUploadImageResponse?) {
                    try {
                        // If clearing the flag throws, the callback returns at once, so the file
                        // is kept and the second request is not sent.
                        Logger.setFileUploading(false)
                    } catch (e: Exception) {
                        return
                    }
                    try {
                        File(path).delete()
                    } catch (e: Exception) {
                    }
                    try {
                        var params : LoggerParams? = null
                        // When the response is null, params stays null and Gson writes the literal
                        // null as the "error" value.
                        if(fuguUploadImageResponse!= null){
                            params = LoggerParams(fuguUploadImageResponse, MyApplication.getInstance().userData.userId, MyApplication.getInstance().uniqueDeviceId)
                        }
                        val accessToken = MyApplication.getInstance().userData.accessToken
                        val commonParams = CommonParams.Builder()
                        commonParams.add("access_token", MyApplication.getInstance().userData.accessToken)
                        commonParams.add("error", Gson().toJson(params))
                        val mParams = commonParams.build()
                        // The token is read again when the callback runs, and the second request
                        // goes out only if it is non-empty at that point.
                        if (!TextUtils.isEmpty(accessToken)) {
                            sendFileData(mParams)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun failure(error: APIError?) {
                    // On failure only a log entry is made; the local file stays on disk.
                    Logger.apiFailed("/api/conversation/uploadFile", "File uploading failed")
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Both outcomes clear the uploading flag, so it is reset whether or not this second request
     * succeeds.
     */
    private fun sendFileData(params: CommonParams) {
        val call = RestClient.getApiInterface().sendError(params.map)
        call.enqueue(object : ResponseResolver<CommonResponse>() {
            override fun success(response: CommonResponse?) {
                Logger.setFileUploading(false)
            }

            override fun failure(error: APIError?) {
                Logger.setFileUploading(false)
            }
        })
    }
}
