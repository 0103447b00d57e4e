/*
 * Shows one of two screens: a pending-verification screen, or an onboarding form built from the
 * custom-field templates in the saved user config. Form rows live in listData, which is shared
 * with SignupOnBoardAdapter. onViewClicked remembers a row in position, and a picked image is
 * compressed (or a picked file copied locally) and then uploaded; the returned URL is added to
 * that row's valueJson. Done runs validationCheck, then updateOnBoard sends every row except the
 * trailing Done row, and success triggers a login call whose onApiSuccess saves user data and
 * opens HomeActivity or an update prompt. In verification mode, the refresh button or autoVerify
 * repeats that login call, and logout is reachable from either mode.
 */
package com.mellabex.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Toast

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.adapters.SignupOnBoardAdapter
import com.mellabex.callback.LoginApiCallBack
import com.mellabex.callback.OnClickListener
import com.mellabex.database.CommonData
import com.mellabex.datastructure.ApiResponseFlags
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.dialogs.DialogPop
import com.mellabex.fcm.MyFirebaseMessagingService
import com.mellabex.fragments.BottomSheetDialog
import com.mellabex.model.FileuploadModel
import com.mellabex.model.FuguUploadImageResponse
import com.mellabex.model.LoginResponse.LoginResponse
import com.mellabex.model.LoginResponse.Version
import com.mellabex.model.onBoard.CustomField
import com.mellabex.model.onBoard.EditInfoRequest
import com.mellabex.model.onBoard.ImageObj
import com.mellabex.model.onBoard.UserConfig
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.MultipartParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.Log
import com.mellabex.utils.Prefs
import com.mellabex.utils.UniqueIMEIID
import com.mellabex.utils.Utils
import com.mellabex.utils.compressor.Compressor
import pub.devrel.easypermissions.EasyPermissions
import com.mellabex.utils.filePicker.CompressorListener
import com.mellabex.utils.filePicker.FileManager
import com.mellabex.utils.filePicker.ImageUtils
import com.mellabex.utils.filePicker.activity.ImagePickActivity
import com.mellabex.utils.filePicker.activity.NormalFilePickActivity
import com.mellabex.utils.filePicker.filter.entity.ImageFile
import com.mellabex.utils.filePicker.filter.entity.NormalFile
import com.mellabex.utils.filelogger.Logger
import com.mellabex.utils.loadingBox.LoadingBox
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.paperdb.Paper

import kotlinx.android.synthetic.main.activity_signup_onboard.*

import java.io.File
import java.util.ArrayList
import java.util.UUID

class SignupOnBoard : FuguBaseActivity(), OnClickListener, LoginApiCallBack {
    val TAG: String = SignupOnBoard::class.java.simpleName
    /**
     * Created on the first openCamera call and reused for later captures.
     */
    private var imageUtils: ImageUtils? = null
    /**
     * Set to true on every openCamera call, whether or not the permissions were already granted;
     * nothing in this class resets it.
     */
    internal var isCameraPermission = false
    lateinit var adapter: SignupOnBoardAdapter
    lateinit var userConfig: UserConfig
    /**
     * Index in listData of the row waiting for an attachment. -1 means no row has been chosen yet,
     * and uploadFile then drops the picked file without uploading it.
     */
    var position = -1
    private val eventDatesList = object : TypeToken<List<ImageObj?>?>() {}.type
    /**
     * The config templates followed by one Done row added in setUI. Validation flags and uploaded
     * attachments are written into these same objects, and the adapter receives this list
     * directly.
     */
    var listData: ArrayList<CustomField> = ArrayList<CustomField>()

    /**
     * Reached through the listener handed to SignupOnBoardAdapter. It validates every row, and
     * only a fully valid list reaches the server.
     */
    override fun onDoneClick() {
        validationCheck(listData)
    }

    override fun onViewClicked(pos: Int) {
        // Stored before the sheet opens so that an upload finishing later can find the row it
        // belongs to.
        position = pos
        val mBottomSheetDialog = BottomSheetDialog.newInstance()
        mBottomSheetDialog.show(supportFragmentManager, mBottomSheetDialog.tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_onboard)
        tvLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                performLogout()
            }
        })

        // Both checks must pass for the verification screen: a missing extra or a false value
        // selects the form.
        if (intent.hasExtra("unverified") && intent.getBooleanExtra("unverified", false)) {
            setUI(1)
            // Registers this activity so autoVerify can be triggered. onPause clears the
            // registration with null, and only onCreate registers it again.
            MyFirebaseMessagingService.setAutoVerify(this)
        } else {
            setUI(2)
        }

        btnRefresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Hiding the button and showing the spinner marks a check as in flight.
                // onApiFailed relies on the spinner's visibility, and the pending-logout link
                // relies on the button's visibility.
                btnRefresh.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                hitLogin(false, false)
            }
        })

        tvPendingLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Logout runs only while the refresh button is visible, so it cannot start while a
                // login check is running.
                if (btnRefresh.visibility == View.VISIBLE)
                    apiLogout()
            }
        })
    }

    /**
     * 1 selects the verification screen, which keeps the form list hidden; any other value builds
     * the form from saved config.
     */
    private fun setUI(value: Int) {
        if (value == 1) {
            tv_toolbar_name.text = getString(R.string.hippo_verify)
            unverified.visibility = View.VISIBLE
            tvPendingLogout.visibility = View.VISIBLE
            btnRefresh.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            tvLogout.visibility = View.GONE
            progressBar.visibility = View.GONE
        } else {
            tv_toolbar_name.text = getString(R.string.hippo_additional_information)
            // The config is read as JSON from the "userConfig" preference. Templates are appended
            // only when data and templates are both non-null.
            userConfig = Gson().fromJson<UserConfig>(Prefs.with(this).getString("userConfig", ""), UserConfig::class.java)
            userConfig.data?.templates?.let { listData.addAll(it) }
            // The Done row is always the last element, which is why updateOnBoard can drop it by
            // index.
            listData.add(CustomField("Done", "ACTION_BUTTON_DONE"))
            adapter = SignupOnBoardAdapter(listData, this)
            recyclerView.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Clearing here means autoVerify cannot be triggered through this registration while the
        // activity is paused.
        MyFirebaseMessagingService.setAutoVerify(null)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun openCamera() {
        if (imageUtils == null)
            imageUtils = ImageUtils(this)

        // All three permissions must be held to go straight to the camera. Otherwise they are
        // requested with request code 124 and the storage rationale text.
        val hasPermissions = EasyPermissions.hasPermissions(
            this, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        isCameraPermission = true
        if (hasPermissions) {
            imageUtils?.startCamera()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.vw_rationale_storage),
                124,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            //Image Picker
            if (requestCode == 256) {
                // Only the first picked image is used. The non-null assertion throws if the result
                // extra is missing.
                val imageFile: ImageFile =
                    data?.getParcelableArrayListExtra<ImageFile>("ResultPickImage")?.get(0)!!
                val muid = UUID.randomUUID().toString()
                val imageExtension = Utils.getExtension(imageFile.path)
                if (!TextUtils.isEmpty(imageExtension)) {
                    // The display name becomes the generated muid plus the original extension, for
                    // example "photo.png" becomes "<uuid>.png". That name is what the upload later
                    // records beside the URL.
                    imageFile.name = "$muid.$imageExtension"
                }
                imageFile.muid = muid
                imageFile.destinationPath = Utils.setImageFullPath(muid + "." + imageExtension)
                compressImage(imageFile)
            } else if (requestCode == 257) {
                // Camera capture
                val path: String = CommonData.getTime()
                val file = File(path)
                val imageFile = ImageFile()
                imageFile.path = path
                imageFile.destinationPath = path
                imageFile.muid = CommonData.getImageMuid()
                imageFile.size = file.length()
                imageFile.name = Utils.extractFileNameWithSuffix(imageFile.path)
                Log.d("TAG", "camera imageFile: " + Gson().toJson(imageFile))
                compressImage(imageFile)
            } else if (requestCode == 1024) {
                // File picker
                val listFile: ArrayList<NormalFile> =
                    data?.getParcelableArrayListExtra<NormalFile>("ResultPickFILE")!!
                val stringBuilder = StringBuilder()
                // Only the first picked file is handled; any others in the list are ignored.
                val normalFile: NormalFile = listFile.get(0)
                val muid = UUID.randomUUID().toString()
                val extension = Utils.getExtension(normalFile.path)
                // The upload name is the muid alone when the path has no extension, or muid plus
                // extension otherwise, for example "<uuid>.pdf".
                var fileName = muid
                if (!TextUtils.isEmpty(extension)) {
                    fileName = "$muid.$extension"
                }

                val fileuploadModel = FileuploadModel(
                    fileName,
                    normalFile.size.toString(),
                    normalFile.path,
                    muid
                )
                fileuploadModel.fileSizeReadable =
                    Utils.humanReadableByteCount(normalFile.size, true)
                fileuploadModel.documentType = FuguAppConstant.DocumentType.FILE.toString()
                fileuploadModel.messageType = 11
                Log.v(TAG, "File: $stringBuilder")
                Log.v(TAG, "File List: " + Gson().toJson(listFile))
                // The picker's content Uri is passed so FileManager can copy the file from it
                // instead of only from the raw path.
                copingFileToLocal(fileuploadModel, "file", Uri.parse(normalFile.uri));
            }
        }
    }


    /**
     * Convenience overload for callers that have no content Uri, passing null.
     */
    private fun copingFileToLocal(fileuploadModel: FileuploadModel, folderType: String) {
        copingFileToLocal(fileuploadModel, folderType, null)
    }

    private fun copingFileToLocal(
        fileuploadModel: FileuploadModel,
        folderType: String,
        fileUri: Uri?
    ) {
        // The loading box shown here is hidden by each of the three copy callbacks, and by the
        // catch block if copyFile throws synchronously.
        LoadingBox.showOn(this)
        try {
            FileManager.getInstance()
                .copyFile(
                    this,
                    fileuploadModel.filePath,
                    FuguAppConstant.FOLDER_TYPE.get(folderType),
                    fileuploadModel,
                    fileUri,
                    object : FileManager.FileCopyListener {
                        override fun onCopingFile(
                            flag: Boolean,
                            fileuploadModel: FileuploadModel
                        ) {
                            // The copied file is uploaded under the generated fileName, so the
                            // attachment entry shows "<uuid>.ext" rather than the original name.
                            uploadFile(fileuploadModel.filePath, fileuploadModel.fileName)
                            LoadingBox.hide()
                        }

                        override fun largeFileSize() {
                            // The limit in the message comes from userData.maxFileSize, formatted
                            // as a readable size.
                            showErrorMessage(
                                getString(
                                    R.string.hippo_large_file,
                                    Utils.humanReadableSize(
                                        MyApplication.getInstance().userData.maxFileSize!!,
                                        true
                                    )
                                ), "OK"
                            );
                            LoadingBox.hide()
                        }

                        override fun onError() {
                            showErrorMessage(getString(R.string.hippo_something_wrong), "OK")
                            LoadingBox.hide()
                        }
                    })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LoadingBox.hide()
        }
    }

    /**
     * Scales the image down to fit a square box and re-encodes it as JPEG at quality 75. The
     * compressed file is then uploaded under the ImageFile's name.
     */
    fun compressImage(actualFile: ImageFile) {
        try {
            var max_width = 1024
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // The box side is the smaller of 1024 and the screen width: a 720-pixel-wide screen
            // gives 720×720, and a 1440-pixel-wide screen gives 1024×1024.
            if (screenWidth < max_width) {
                max_width = screenWidth
            }
            Compressor()
                .setMaxWidth(max_width.toFloat())
                .setMaxHeight(max_width.toFloat())
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setListener(object : CompressorListener {
                    override fun onImageCompressed(
                        compressedFile: File,
                        finalPath: String,
                        actualFileParam: ImageFile,
                        imageInfo: ArrayList<Int>
                    ) {
                        // Uploads the compressed output at finalPath, not the original file, under
                        // the name from the ImageFile passed through the compressor.
                        uploadFile(finalPath, actualFileParam.name)
                    }
                })
                .compressToFile(this, File(actualFile.path), actualFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun uploadFile(path: String, fileName: String) {
        // Without a selected row there is nowhere to attach the result, so nothing is uploaded.
        if (position == -1) return
        uploadFileApi(path, fileName)
    }

    /**
     * Checks each row by its type and sets its error flag and message. A single failed required
     * field blocks submission but still lets the rest of the rows be checked. An invalid phone or
     * email, or a missing required document, returns at once with a toast; rows after it are not
     * checked and the adapter is not refreshed.
     */
    private fun validationCheck(listData: ArrayList<CustomField>) {
        var isValid = true
        for (item in listData) {
            // Types are compared in upper case, so "email" and "Email" are handled the same. Types
            // not listed here leave the row unchanged.
            when (item.fieldType.uppercase()) {
                "NUMBER" -> {
                    if (item.isRequired && TextUtils.isEmpty(item.value)) {
                        item.error = true
                        item.errorMsg = "Field can't be empty"
                        isValid = false
                    } else {
                        // Clearing the flag on a passing row removes an error shown by an earlier
                        // Done press.
                        item.error = false
                        item.errorMsg = ""
                    }
                }
                "TELEPHONE" -> {
                    if (item.isRequired && TextUtils.isEmpty(item.value)) {
                        item.error = true
                        item.errorMsg = "Field can't be empty"
                        isValid = false
                    } else {
                        // An empty optional phone field passes. A non-empty value must pass
                        // validPhoneNumber whether or not the field is required.
                        if (!TextUtils.isEmpty(item.value)) {
                            if (!validPhoneNumber(item.value)) {
                                item.error = true
                                item.errorMsg = "Invalid phone no"
                                Toast.makeText(this, "Invalid phone no", Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                        item.error = false
                        item.errorMsg = ""
                    }
                }
                "TEXTAREA" -> {
                    if (item.isRequired && TextUtils.isEmpty(item.value)) {
                        item.error = true
                        item.errorMsg = "Field can't be empty"
                        isValid = false
                    } else {
                        item.error = false
                        item.errorMsg = ""
                    }
                }
                "TEXT" -> {
                    if (item.isRequired && TextUtils.isEmpty(item.value)) {
                        item.error = true
                        item.errorMsg = "Field can't be empty"
                        isValid = false
                    } else {
                        item.error = false
                        item.errorMsg = ""
                    }
                }

                "EMAIL" -> {
                    if (item.isRequired && TextUtils.isEmpty(item.value)) {
                        item.error = true
                        item.errorMsg = "Field can't be empty"
                        isValid = false
                    } else {
                        if (!TextUtils.isEmpty(item.value)) {
                            // Same rule as telephone: an empty optional email passes, and any
                            // non-empty value must satisfy Utils.isValidEmail.
                            if (!Utils.isValidEmail(item.value)) {
                                item.error = true
                                item.errorMsg = "Invalid email"
                                Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                        item.error = false
                        item.errorMsg = ""
                    }
                }
                "DOCUMENT" -> {

                    try {
                        // A required document with no uploaded attachments stops validation with a
                        // toast naming the field. Unlike the other types, it sets no error flag on
                        // the row.
                        if (item.isRequired && item.valueJson.isNullOrEmpty()) {
                            Toast.makeText(this, "Please add ${item.title}", Toast.LENGTH_SHORT)
                                .show()
                            return
                        }
                    } catch (e: Exception) {
                        // An exception while checking the document row counts as invalid without
                        // stopping the loop.
                        isValid = false
                    }
                }
            }
        }
        // Example: a required TEXT row left empty plus a valid EMAIL row gives isValid false. The
        // TEXT row is flagged, the list is logged, and the adapter redraws to show the error
        // instead of submitting.
        if (isValid)
            updateOnBoard(listData)
        else {
            Log.e("DATA", "data = ${Gson().toJson(listData)}")
            adapter.updateData(listData)
        }
    }

    /**
     * Accepts 7 to 14 characters made only of digits and '+' that also match Android's
     * Patterns.PHONE. For example, "+12345678" (9 characters) goes on to the pattern check, while
     * "123-4567" fails the character check because of the dash.
     */
    fun validPhoneNumber(phoneNo: String): Boolean {
        val phoneLength = phoneNo.length
        var returnBoolean = false

        if (phoneLength >= 7 && phoneLength <= 14) {

            returnBoolean = checkIfOnlyDigits(phoneNo)
            if (returnBoolean) {
                returnBoolean = isPhoneValid(phoneNo)
            }
        }
        return returnBoolean
    }

    fun checkIfOnlyDigits(strTocheck: String): Boolean {
        // matches() requires the whole string to fit, and '+' is allowed in any position, so
        // "12+34" passes this step.
        return Regex("[0-9+]+").matches(strTocheck)
    }

    fun isPhoneValid(phone: CharSequence): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }

    /**
     * Sends the rows to editInfo with the saved access token and user id. Without a network
     * connection it only shows a toast.
     */
    private fun updateOnBoard(listData: ArrayList<CustomField>) {
        if (isNetworkAvailable()) {
            val listUpdate = ArrayList<CustomField>()
            listUpdate.addAll(listData)
            // Drops the trailing Done row from the copy. The shared listData keeps it for the
            // adapter.
            listUpdate.removeAt(listData.size - 1)
            val editInfoRequest: EditInfoRequest = EditInfoRequest(
                Prefs.with(this).getString("access_token", ""),
                Prefs.with(this).getString("en_user_id", ""),
                listUpdate
            )
            RestClient.getApiInterface().editInfo(editInfoRequest)
                .enqueue(object : ResponseResolver<LoginResponse?>() {
                    override fun success(loginResponse: LoginResponse?) {
                        // A successful edit is followed by a login call with both flags true,
                        // whose response decides where the user goes next.
                        hitLogin(true, true)
                    }

                    override fun failure(error: APIError?) {

                    }
                })
        } else {
            Toast.makeText(
                this,
                this.getString(R.string.fugu_unable_to_connect_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Repeats a refresh by simulating a press of btnRefresh. The button's own handler sets the
     * loading state and calls hitLogin.
     */
    fun autoVerify() {
        if (!isFinishing) {
            // The caller may be on another thread, and performClick touches views, so it is posted
            // to the main thread.
            runOnUiThread(object : Runnable {
                override fun run() {
                    btnRefresh.performClick()
                }
            })
        }
    }

    /**
     * Passes checkNetwork and isLogin through unchanged. The refresh button uses false, false and
     * a successful form edit uses true, true.
     */
    private fun hitLogin(checkNetwork: Boolean, isLogin: Boolean) {
        LoginApi.login(this, this, checkNetwork, isLogin);
    }

    override fun onApiSuccess(loginResponse: LoginResponse) {
        // The refresh check is over: the button comes back for another try.
        btnRefresh.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        try {
            // Only ACTION_COMPLETE continues. Each success path saves the access token and user id
            // to Prefs, replaces "user_data" and "tags" in the Paper book, then finishes and opens
            // HomeActivity; the exception is when an update window is shown.
            if (loginResponse.statusCode == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                try {
                    val myApplication: MyApplication = MyApplication.getInstance()
                    // Failures while saving to MyApplication are ignored so that the routing below
                    // still runs.
                    myApplication.saveUserData(loginResponse.userData)
                } catch (e: java.lang.Exception) {
                }
                // The route depends on the version block. With no version, or no isForce, the user
                // goes straight home. A latestVersion above 269 with isForce 1 or 0 shows an
                // update window. Any other case saves the data and goes home.
                if (loginResponse.userData!!.version != null) {
                    val version: Version? = loginResponse.userData?.version
                    if (version?.isForce != null) {
                        Prefs.with(this).save("access_token", loginResponse.userData?.accessToken)
                        Prefs.with(this).save("en_user_id", loginResponse.userData?.enUserId)
                        try {
                            val myApplication: MyApplication = MyApplication.getInstance()
                            myApplication.saveUserData(loginResponse.userData)
                        } catch (e: java.lang.Exception) {
                        }
                        // The latestVersion string must be numeric; otherwise toInt throws, the
                        // outer catch prints it, and the screen stays as it is. Example: "270"
                        // with isForce 1 shows the single-button window, while "250" goes home
                        // whatever isForce is.
                        if (version.latestVersion!!.toInt() > 269) {
                            if (version.isForce == 1 || version.isForce == 0) {
                                if (version.isForce == 1) {
                                    singleBtnUpdateWindow(loginResponse)
                                    // The forced-update values are stored after the window opens.
                                    // The old entries are deleted before the new values are
                                    // written.
                                    Paper.book(CommonData.name).delete("is_force")
                                    Paper.book(CommonData.name).delete("latest_version")
                                    Paper.book(CommonData.name)
                                        .write("is_force", version.isForce!!)
                                    Paper.book(CommonData.name)
                                        .write("latest_version", version.latestVersion!!)
                                } else if (version.isForce == 0) {
                                    // isForce 0 shows the two-button window and writes nothing to
                                    // the Paper book.
                                    showUpdateWindowTwoBtns(loginResponse)
                                }
                            } else {
                                // isForce is neither 0 nor 1 here, so no update prompt is shown
                                // and the user continues home with the latest version recorded.
                                Paper.book(CommonData.name).delete("user_data")
                                Paper.book(CommonData.name)
                                    .write("user_data", loginResponse.userData!!)
                                Paper.book(CommonData.name)
                                    .write("tags", loginResponse.userData?.tags!!)
                                Paper.book(CommonData.name).delete("latest_version")
                                Paper.book(CommonData.name)
                                    .write("latest_version", version.latestVersion!!)
                                // Finishing first removes this screen from the back stack, so back
                                // from HomeActivity does not return to onboarding.
                                finish()
                                val intent = Intent(this, HomeActivity::class.java)
                                startActivity(intent)
                            }
                        } else {
                            // latestVersion is 269 or lower, so the update prompt is skipped and
                            // the data is saved as in the case above.
                            Paper.book(CommonData.name).delete("user_data")
                            Paper.book(CommonData.name)
                                .write("user_data", loginResponse.userData!!)
                            Paper.book(CommonData.name)
                                .write("tags", loginResponse.userData?.tags!!)
                            Paper.book(CommonData.name).delete("latest_version")
                            Paper.book(CommonData.name)
                                .write("latest_version", version.latestVersion!!)
                            finish()
                            val intent = Intent(this, HomeActivity::class.java)
                            startActivity(intent)
                        }
                    } else {
                        // A version block without isForce is treated like having no version block
                        // at all. "latest_version" is left as it was.
                        Prefs.with(this).save("access_token", loginResponse.userData?.accessToken)
                        Prefs.with(this).save("en_user_id", loginResponse.userData?.enUserId)
                        Paper.book(CommonData.name).delete("user_data")
                        Paper.book(CommonData.name)
                            .write("user_data", loginResponse.userData!!)
                        Paper.book(CommonData.name)
                            .write("tags", loginResponse.userData?.tags!!)
                        finish()
                        val intent = Intent(this, HomeActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    Prefs.with(this).save("access_token", loginResponse.userData?.accessToken)
                    Prefs.with(this).save("en_user_id", loginResponse.userData?.enUserId)
                    Paper.book(CommonData.name).delete("user_data")
                    Paper.book(CommonData.name)
                        .write("user_data", loginResponse.userData!!)
                    Paper.book(CommonData.name)
                        .write("tags", loginResponse.userData?.tags!!)
                    finish()
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                }
            } else if (loginResponse.statusCode == ApiResponseFlags.LOGIN_ERROR.getOrdinal()) {
                Toast.makeText(this, loginResponse.message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onApiFailed(error: APIError?) {
        // A failed refresh check brings the button back for another try.
        if (progressBar.visibility == View.VISIBLE) {
            btnRefresh.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    override fun singleBtnUpdateWindow(t: LoginResponse) {
        // Forwards the same response to SingleBtnUpdateWindow.
        SingleBtnUpdateWindow(t)
    }

    override fun showUpdateWindowTwoBtns(t: LoginResponse) {
        // Forwards the same response to ShowUpdateWindowTwoBtns.
        ShowUpdateWindowTwoBtns(t)
    }

    /**
     * Uploads one file as multipart with the access token. On success it adds the returned URL and
     * fileName as an ImageObj to the valueJson of the row at position.
     */
    private fun uploadFileApi(path: String, fileName: String) {
        try {
            val map: MultipartParams = MultipartParams.Builder()
                .add("access_token", Prefs.with(this).getString("access_token", ""))
                .addFile("file", File(path))
                .build()
            // The parameters are built first, but with an empty access token no request is sent.
            if (TextUtils.isEmpty(Prefs.with(this).getString("access_token", ""))) return

            RestClient.getApiInterface().uploadFile(map.map)
                .enqueue(object : ResponseResolver<FuguUploadImageResponse?>(this, true, true) {
                    override fun success(fuguUploadImageResponse: FuguUploadImageResponse?) {
                        try {
                            val imageList = ArrayList<ImageObj>()
                            // position is read when the response arrives, so the URL goes to
                            // whichever row is selected at that moment.
                            val customField = listData.get(position)
                            // Existing attachments are copied first, so each upload adds to the
                            // row's list rather than replacing it.
                            if (!customField.valueJson.isNullOrEmpty()) {
                                imageList.addAll(customField.valueJson!!)
                            }
                            // A response without a URL makes the non-null assertion throw. The
                            // catch block prints it, and the row is left unchanged.
                            imageList.add(
                                ImageObj(
                                    fuguUploadImageResponse?.data?.url!!, fileName
                                )
                            )
                            listData[position].valueJson = imageList
                            // Only the changed row is redrawn.
                            adapter.notifyItemChanged(position)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A failed upload is only logged; the row keeps its earlier attachments.
                    override fun failure(error: APIError?) {
                        Logger.apiFailed(
                            "/api/conversation/uploadFile",
                            "File uploading failed"
                        )
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun openGallery() {
        // The result comes back to onActivityResult with request code 256.
        val intent = Intent(this, ImagePickActivity::class.java)
        startActivityForResult(intent, 256)
    }

    fun openFile() {
        val intent = Intent(this, NormalFilePickActivity::class.java)
        // The allowed suffixes are passed to NormalFilePickActivity exactly as written in the
        // "Suffix" extra. The result comes back with request code 1024.
        intent.putExtra(
            "Suffix",
            arrayOf("txt", "xlsx", "xls", "doc", "docX", "ppt", ".pptx", "pdf", "ODT", "apk", "zip", "CSV", "SQL", "PSD")
        )
        startActivityForResult(intent, 1024)
    }

    private fun performLogout() {
        // Logout needs confirmation; cancelling does nothing.
        val dialogPop: DialogPop = DialogPop()
        dialogPop.alertPopupWithTwoButton(
            this,
            "",
            resources.getString(R.string.logout_message),
            resources.getString(R.string.logout_caps),
            resources.getString(R.string.cancel),
            object : DialogPop.Callback {
                override fun onPositiveClick() {
                    apiLogout()
                }

                override fun onNegativeClick() {
                }
            })
    }

    private fun apiLogout() {
        // Default form that shows the request loader.
        apiLogout(true)
    }

    /**
     * Sends the access token, device id and device type "1" to the logout endpoint. Without a
     * network connection it only shows a toast.
     */
    private fun apiLogout(loader: Boolean) {
        if (isNetworkAvailable()) {
            // The stored "latest_version" is deleted before the request, so it is gone even if the
            // logout call fails.
            Paper.book(CommonData.name).delete("latest_version")
            val map: CommonParams = CommonParams.Builder()
                .add("access_token", Prefs.with(this).getString("access_token", ""))
                .add(
                    "device_id",
                    UniqueIMEIID.getUniqueIMEIId(this)
                )
                .add("device_type", "1")
                .build()
            Logger.apiRequest("/api/agent/agentLogout", map.map)

            RestClient.getApiInterface().logout(map.map)
                .enqueue(object : ResponseResolver<LoginResponse>(this, loader, true) {
                    override fun success(loginResponse: LoginResponse) {
                        Logger.apiResponse(
                            "/api/agent/agentLogout",
                            ""
                        )
                        try {
                            // Only ACTION_COMPLETE ends the local session through
                            // MyApplication.logout. Other status codes leave the user signed in on
                            // this screen.
                            if (loginResponse.statusCode == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                MyApplication.getInstance().logout(this@SignupOnBoard)
                            }
                        } catch (e: java.lang.Exception) {
                            // An exception during local logout is logged with its message and does
                            // not reach the response handler.
                            Logger.apiFailed(
                                "/api/agent/agentLogout",
                                e.localizedMessage
                            )
                            e.printStackTrace()
                        }
                    }

                    override fun failure(error: APIError) {
                        // A failed logout is only logged, and the user stays on this screen.
                        Logger.apiFailed(
                            "/api/agent/agentLogout",
                            error.message
                        )
                        Log.e("error", "error")
                    }
                })
        } else {
            Toast.makeText(
                this,
                this.getString(R.string.fugu_unable_to_connect_internet),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

}
