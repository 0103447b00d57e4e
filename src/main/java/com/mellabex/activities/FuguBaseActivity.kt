package com.mellabex.activities

import android.content.Intent
import android.view.View
import com.mellabex.MyApplication
import com.mellabex.database.CommonData
import com.mellabex.model.LoginResponse.LoginResponse
import io.paperdb.Paper

/**
 * Base of the app's screens that have no update snackbar of their own: the whole content is
 * the snackbar's anchor, and a login reply that carries an update opens the update windows.
 */
open class FuguBaseActivity : BaseActivity() {
    /**
     * android.R.id.content is the root of every screen's content, so the snackbar always has an
     * anchor.
     */
    override fun getDrawerLayout(): View = findViewById(android.R.id.content)

    /**
     * These screens have no update views of their own, so both hooks do nothing.
     */
    override fun updateOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun showUpdate(flag: Boolean) {
    }

    /** The network check as a call, for the Kotlin screens; Java reaches the same getter. */
    @JvmName("checkNetworkAvailable")
    fun isNetworkAvailable(): Boolean = isNetworkAvailable

    /** A forced update: the store's update flow, and the screen stays. */
    fun SingleBtnUpdateWindow(response: LoginResponse) {
        showForceUpdate()
    }

    /** An optional update: the session is kept and the home screen offers the update. */
    fun ShowUpdateWindowTwoBtns(response: LoginResponse) {
        val userData = response.userData
        // The user, tags and latest version are written before clearUserData, so the home screen
        // can still read them. Tags default to an empty list, so the book never holds null.
        Paper.book(CommonData.name).write("user_data", userData)
        Paper.book(CommonData.name).write("tags", userData.tags ?: ArrayList<Any>())
        Paper.book(CommonData.name).write("latest_version", userData.version.latestVersion)
        MyApplication.getInstance().clearUserData()
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("show_update", true)
        intent.putExtra("update_title", userData.version.text)
        intent.putExtra("update_link", userData.version.downloadLink)
        startActivity(intent)
        finish()
    }
}
