/*
 * Sends a login request built from values stored in Prefs plus device details, then handles the
 * asynchronous reply. On success it first records the server-to-device clock offset, then either
 * passes the raw response to the callback or parses it itself. When parsing a completed status, it
 * saves the token and user id to Prefs and caches user data in a Paper book. It then compares the
 * server's latest version with 269 and either asks the callback to show an update dialog or
 * finishes the current activity and opens HomeActivity. Request failures go to the callback's
 * onApiFailed.
 */
package com.mellabex.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast

import com.mellabex.Config
import com.mellabex.MyApplication
import com.mellabex.callback.LoginApiCallBack
import com.mellabex.database.CommonData
import com.mellabex.datastructure.ApiResponseFlags
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.model.LoginResponse.LoginResponse
import com.mellabex.model.user_details.DeviceDetails
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.Prefs
import com.mellabex.utils.UniqueIMEIID
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import io.paperdb.Paper

import java.util.Date

object LoginApi : FuguAppConstant {
    fun login(
        context: Activity,
        loginApicallBack: LoginApiCallBack,
        showLoader: Boolean,
        parseData: Boolean
    ) {
        val gson = GsonBuilder().create()
        var deviceDetailsJsonObj: JsonObject? = null
        // If NameNotFoundException escapes here, deviceDetailsJsonObj stays null and that null is
        // what gets added as device_details.
        try {
            val deviceData = DeviceDetails(getAppVersion(context))
            deviceDetailsJsonObj = gson.toJsonTree(deviceData.deviceDetails).asJsonObject
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Stored access_token and token fall back to an empty string when absent, and app_type is
        // added only for white-label builds. app_version_code is the fixed 269, the same value
        // used as VERSION_CODE below, not the result of getAppVersion.
        val params = CommonParams.Builder()
            .add("access_token", Prefs.with(context).getString("access_token", ""))
            .add("device_type", "1")
            .add("device_token", Prefs.with(context).getString("token", ""))
            .add("app_version_code", 269)
            .add("device_id", UniqueIMEIID.getUniqueIMEIId(context))
            .add("device_details", deviceDetailsJsonObj)
            .add("source", 2.toString())
            .apply { if (Config.isWhiteLabel) add("app_type", "0") }
            .build()
        // The call is enqueued, so login returns at once and success or failure runs later.
        RestClient.getApiInterface().login(params.map)
            .enqueue(
                object :
                    ResponseResolver<LoginResponse>(context, showLoader, true) {

                    override fun success(loginResponse: LoginResponse) {
                        try {
                            // Offset is server time minus local time plus 5000 ms. For example, a
                            // server time of 1,000,000 and a local time of 998,000 give 2,000 +
                            // 5,000 = 7,000. Any exception here is swallowed so the dispatch below
                            // still runs.
                            val timeDiff = loginResponse.userData.dateTime - Date().time + 5000
                            CommonData.saveTimeDiff(timeDiff)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // With parseData false the caller gets the raw response and nothing is
                        // saved or navigated here, apart from the time offset already stored.
                        if (!parseData)
                            loginApicallBack.onApiSuccess(loginResponse)
                        else {
                            try {
                                // Only the ACTION_COMPLETE and LOGIN_ERROR status codes are
                                // handled. Any other code is silently ignored.
                                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == loginResponse.statusCode) {
                                    val userData = loginResponse.userData
                                    // The version-check path is taken only when both version and
                                    // isForce are present. Otherwise the else branch logs in
                                    // directly without touching latest_version.
                                    if (userData.version != null && userData.version.isForce != null) {
                                        val version = userData.version
                                        Prefs.with(context)
                                            .save("access_token", userData.accessToken)
                                        Prefs.with(context)
                                            .save("en_user_id", userData.enUserId)

                                        // Failing to cache the user data must not block the login flow
                                        try {
                                            MyApplication.getInstance().saveUserData(loginResponse.userData)
                                        } catch (e: Exception) {
                                        }
                                        val VERSION_CODE = 269
                                        // A newer build exists when latestVersion exceeds 269. For
                                        // example, 270 enters the update branches, while 269 falls
                                        // to the else branch and logs straight in.
                                        if (version.latestVersion > VERSION_CODE) {
                                            // On a forced update, user_data is not written and the
                                            // activity is not finished. Only is_force and
                                            // latest_version are stored, and the callback decides
                                            // what happens next.
                                            if (version.isForce != null && 1 == version.isForce) {
                                                loginApicallBack.singleBtnUpdateWindow(loginResponse)
                                                Paper.book(CommonData.name)
                                                    .delete("is_force")
                                                Paper.book(CommonData.name)
                                                    .delete("latest_version")

                                                Paper.book(CommonData.name)
                                                    .write("is_force", version.isForce)
                                                Paper.book(CommonData.name)
                                                    .write("latest_version", version.latestVersion)
                                            } else if (version.isForce != null && 0 == version.isForce) {
                                                // On an optional update, nothing is written to Paper
                                                // here. The two-button dialog shown by the callback
                                                // controls what follows.
                                                loginApicallBack.showUpdateWindowTwoBtns(loginResponse)
                                            } else {
                                                // Any isForce value other than 0 or 1 is treated
                                                // like no update: user data, tags and latest_version
                                                // are stored and the user is sent home.
                                                Paper.book(CommonData.name)
                                                    .delete("user_data")

                                                Paper.book(CommonData.name)
                                                    .write("user_data", loginResponse.userData)
                                                Paper.book(CommonData.name)
                                                    .write("tags", userData.tags)

                                                Paper.book(CommonData.name)
                                                    .delete("latest_version")
                                                Paper.book(CommonData.name)
                                                    .write("latest_version", version.latestVersion)

                                                // Finishing the login screen removes it from the
                                                // back stack, so Back from HomeActivity does not
                                                // return to it.
                                                context.finish()
                                                context.startActivity(Intent(context, HomeActivity::class.java))
                                            }
                                        } else {
                                            // Each key is deleted before it is written, so the
                                            // book holds only the user_data and latest_version
                                            // from this response.
                                            Paper.book(CommonData.name)
                                                .delete("user_data")
                                            Paper.book(CommonData.name)
                                                .write("user_data", loginResponse.userData)
                                            Paper.book(CommonData.name)
                                                .write("tags", userData.tags)

                                            Paper.book(CommonData.name)
                                                .delete("latest_version")
                                            Paper.book(CommonData.name)
                                                .write("latest_version", version.latestVersion)

                                            context.finish()
                                            context.startActivity(Intent(context, HomeActivity::class.java))
                                        }
                                    } else {
                                        // Unlike the version branches, this path does not call
                                        // MyApplication.saveUserData.
                                        Prefs.with(context)
                                            .save("access_token", userData.accessToken)
                                        Prefs.with(context)
                                            .save("en_user_id", userData.enUserId)

                                        Paper.book(CommonData.name)
                                            .delete("user_data")
                                        Paper.book(CommonData.name)
                                            .write("user_data", loginResponse.userData)
                                        Paper.book(CommonData.name)
                                            .write("tags", userData.tags)

                                        context.finish()
                                        context.startActivity(Intent(context, HomeActivity::class.java))
                                    }
                                } else if (ApiResponseFlags.LOGIN_ERROR.getOrdinal() == loginResponse.statusCode) {
                                    // A login error only shows the server's message. The callback
                                    // is not notified.
                                    Toast.makeText(context, loginResponse.message, Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }

                    // Failures are forwarded regardless of parseData.
                    override fun failure(error: APIError) {
                        loginApicallBack.onApiFailed(error)
                    }
                })
    }

    /**
     * Returns the installed versionCode of this app's own package, or 0 if the package lookup
     * throws NameNotFoundException.
     */
    fun getAppVersion(context: Activity): Int {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return 0
    }


}
