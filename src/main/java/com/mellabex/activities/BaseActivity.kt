/*
 * Base class for the app's screens that handles toolbar setup, network and version queries, error
 * dialogs, restarting a background upload service and Play in-app updates. The update path runs
 * softupdate() or showForceUpdate() to checkForAppUpdate(), which queries Play and calls
 * startUpdating(); progress then comes back through appUpdatedListener, onActivityResult() and
 * onLocalResume(). CommonData holds the shared state: the version record and the stored install
 * type (0 flexible, 1 immediate). Subclasses supply the view that snackbars attach to and react to
 * showUpdate() while an update prompt is visible.
 */
package com.mellabex.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.mellabex.R
import com.mellabex.database.CommonData
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.dialogs.DialogPop
import com.mellabex.model.FileuploadModel
import com.mellabex.utils.Log
import com.mellabex.utils.Prefs
import com.mellabex.utils.filePicker.UploadingService
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity : AppCompatActivity(), FuguAppConstant {
    var toolbar : Toolbar? = null
        private set
    /**
     * Captures the generic List<FileuploadModel> type so Gson can rebuild the pending-upload list
     * with the right element type.
     */
    var fileuploadType= object : TypeToken<List<FileuploadModel>>() {}.type
    lateinit var drawerView: View
    var snackbar: Snackbar? = null
    lateinit var appUpdateInfo: AppUpdateInfo
    /**
     * Requesting the update state on each resume lets a flexible update that finished downloading
     * while the screen was away still get its restart prompt.
     */
    internal var dialogPop: DialogPop? = null

    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }
    /**
     * Lazy, so register and unregister always get the same instance. It only matters for flexible
     * updates, since startUpdating() registers it only when installType is 0.
     */
    private val appUpdatedListener: InstallStateUpdatedListener by lazy {
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(installState: InstallState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate()
                } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                    // Once the update is installed, the listener removes itself so it does not
                    // keep firing.
                    appUpdateManager.unregisterListener(this)
                } else {
                    Log.d(
                        "InstallStateUpdatedListener",
                        "InstallStateUpdatedListener: state: " + installState.installStatus()
                    )
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }



    override fun onResume() {
        super.onResume()
        onLocalResume()
    }

    override fun attachBaseContext(newBase: Context?) {
        try {
            // ViewPump wraps the context so view inflation can be intercepted. If wrapping throws,
            // the plain context is attached instead, so the activity always gets a base context.
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
        } catch (e: Exception) {
            e.printStackTrace()
            super.attachBaseContext(newBase)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's home/up arrow closes this screen; the event still goes to super.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restarts UploadingService with action "start" when uploads saved in preferences under
     * "pref_upload_data" remain and the service is not already running. Gson returns null for the
     * empty default, and the null check covers that case.
     */
    fun checkAutoUpload() {
        if (!isMyServiceRunning(UploadingService::class.java)) {
            val postImage = Gson().fromJson<ArrayList<FileuploadModel>>(
                Prefs.with(this).getString("pref_upload_data", ""),
                this.fileuploadType
            )
            if (postImage != null && postImage.size > 0) {
                val intent = Intent(baseContext, UploadingService::class.java)
                intent.action = "start"
                // From Android O on, a service started from the background must be started as a
                // foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            }
        }
    }

    /**
     * Looks for the class name among the running services reported by ActivityManager.
     */
    fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun setToolbar() {
        // Needs R.id.toolbar in the current layout; the cast throws if it is missing. The built-in
        // title is hidden because titles go in txtToolbarTitle.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    fun updateToolbar(toolbar: Toolbar, title: String) {
        val txtToolbarTitle = toolbar.findViewById<View>(R.id.txtToolbarTitle) as TextView
        txtToolbarTitle.text = title
    }

    /**
     * Shows the up arrow and blanks the action bar's own title so only the custom txtToolbarTitle
     * text appears. Returns the action bar, which may be null.
     */
    fun setToolbar(toolbar: Toolbar, title: String): ActionBar? {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = ""
        }

        val txtToolbarTitle = toolbar.findViewById<View>(R.id.txtToolbarTitle) as TextView
        txtToolbarTitle.text = title
        return supportActionBar
    }

    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, which counts as offline.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    val appVersion: Int
        get() {
            try {
                return packageManager.getPackageInfo(packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Returns 0 if the package lookup fails.
            return 0
        }

    val appVersionName: String
        get() {
            try {
                // Prefixes the version name, so "1.4" becomes "v1.4". Returns "" if the lookup
                // fails.
                return "v" + packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }

    @JvmOverloads
    fun showErrorMessage(
        errorMessage: String,
        positiveButtonText: String,
        isFinish: Boolean = false
    ) {
        // Posting to the UI thread lets background callers use it. The dialog can't be cancelled,
        // so only the button closes it, and when isFinish is true it also finishes the activity.
        runOnUiThread {
            AlertDialog.Builder(this@BaseActivity)
                .setMessage(errorMessage)
                .setPositiveButton(positiveButtonText) { dialog, which -> if (isFinish) finish() }
                .setCancelable(false)
                .show()
        }
    }


    /**
     * Decides whether the soft-update snackbar should appear. The stored version must be above
     * 269. Because && binds tighter than ||, it is true either when that version hasn't been
     * marked as seen, or when it has and more than interval minutes have passed since lastShown.
     * For example, interval 30 gives 30*60*1000 = 1,800,000 ms.
     */
    private fun isEnabled(): Boolean {
        val item = CommonData.getVersionInfo()

        if (item == null || 269 >= item.version) {
            return false
        }


        //Case 1 --> if lastVersion != currentVersion
        //Case 2 --> if after every "interval" minute , force user to update

        if (269 < item.version
            && item.lastVersion != item.version
            || item.lastVersion == item.version
            && item.interval > 0
            && (System.currentTimeMillis() - item.lastShown) > (item.interval * 60 * 1000)
        ) {
            return true
        }


        return false
    }

    /**
     * Starts an immediate update (type 1). onActivityResult and onLocalResume read the stored type
     * to enforce it.
     */
    fun showForceUpdate() {
        CommonData.saveInstallType(1)
        checkForAppUpdate(1)
    }

    /**
     * Records the current version and time as seen, so isEnabled() stays false until the interval
     * passes, then starts a flexible update (type 0).
     */
    fun showUpdatePopup() {

        val item = CommonData.getVersionInfo()
        if (item != null) {
            item.lastVersion = item.version
            item.lastShown = System.currentTimeMillis()
            CommonData.saveVersionInfo(item)
            CommonData.saveInstallType(0)
            checkForAppUpdate(0)
        }
    }

    /**
     * The Play query is asynchronous. The result is stored in appUpdateInfo first because
     * startUpdating() reads that field.
     */
    private fun checkForAppUpdate(installType: Int) {
        CommonData.saveInstallType(installType)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                try {
                    this.appUpdateInfo = appUpdateInfo
                    startUpdating(installType)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else {
                Log.e("TAG", "No update available on playstore")
            }
        }
    }

    /**
     * installType is passed straight to Play as the update type (0 flexible, 1 immediate).
     * Exceptions, including an unset appUpdateInfo, are swallowed.
     */
    fun startUpdating(installType: Int) {

        try {
            if (appUpdateManager != null) {
                if (installType == 0) {
                    appUpdateManager.registerListener(appUpdatedListener)
                }
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    installType,
                    this,
                    APP_UPDATE_REQUEST_CODE
                )
            }
        } catch (e: Exception) {
        }

    }

    /**
     * If an immediate update was refused or failed, finishAffinity() closes every activity in the
     * task, so the app can't be used without updating.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                if (CommonData.getInstallType() == 1) {
                    finishAffinity()
                }
            }
        }
    }

    /**
     * Runs on every resume. It shows the restart prompt for a downloaded flexible update and
     * brings back an immediate update that is still in progress, so leaving the screen does not
     * skip it.
     */
    private fun onLocalResume() {

        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->

            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
            try {

                if (CommonData.getInstallType() == 1 && appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    // If an in-app update is already running, resume the update.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        APP_UPDATE_REQUEST_CODE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setDrawerLayout(view: View) {
        this.drawerView = view
    }

    companion object {
        private const val APP_UPDATE_REQUEST_CODE = 1991
    }
    /**
     * Supplies the view that update snackbars attach to.
     */
    abstract fun getDrawerLayout(): View

    abstract fun updateOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Called with true when an update snackbar appears and with false when the user acts on it.
     */
    abstract fun showUpdate(flag: Boolean)

    /**
     * The snackbar stays until RESTART is pressed; completeUpdate() then installs the downloaded
     * update and restarts the app.
     */
    private fun popupSnackbarForCompleteUpdate() {

        showUpdate(true)

        val snackbar =
            Snackbar.make(getDrawerLayout(), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("RESTART") { view ->
            showUpdate(false)
            appUpdateManager.completeUpdate()
        }
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.assign_color))
        val snackbarActionTextView =
            snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        snackbarActionTextView.setTextColor(Color.parseColor("#FFFFFF"))
        snackbar.show()
    }

    /**
     * Shows the custom soft-update snackbar when isEnabled() allows it and no snackbar is already
     * visible. Exceptions are swallowed.
     */
    fun softupdate() {

        try {
            if (!isEnabled()) {
                return
            }
            if (snackbar != null) {
                if (snackbar!!.isShown) {
                    return
                }
            }
            showUpdate(true)
            snackbar =
                Snackbar.make(getDrawerLayout(), "", Snackbar.LENGTH_INDEFINITE)
            val myView: View = layoutInflater.inflate(R.layout.snackbar_layout, null)
            val snackbarLayout: Snackbar.SnackbarLayout = snackbar!!.view as Snackbar.SnackbarLayout
            // Inserting at index 0 puts the inflated layout in front of the snackbar's default
            // empty text.
            snackbarLayout.addView(myView, 0)
            val txtCancel: TextView = myView.findViewById(R.id.btnCancel)
            val txtUpdate: TextView = myView.findViewById(R.id.btnUpdate)
            // Cancel marks this version as seen, so the prompt returns only after the interval
            // passes.
            txtCancel.setOnClickListener {
                try {
                    val item = CommonData.getVersionInfo()
                    item.lastVersion = item.version
                    item.lastShown = System.currentTimeMillis()
                    CommonData.saveVersionInfo(item)
                } catch (e: java.lang.Exception) {
                }
                showUpdate(false)
                snackbar?.dismiss()
            }
            txtUpdate.setOnClickListener {
                showUpdate(false)
                showUpdatePopup()
                snackbar?.dismiss()
            }

            snackbar?.show()
        } catch (ex: java.lang.Exception) {
        }

    }
}
