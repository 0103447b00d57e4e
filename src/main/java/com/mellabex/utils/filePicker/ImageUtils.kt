/*
 * Reserves a UUID-named JPEG in the app's external "Hippo Images" folder for the next camera shot
 * and opens a camera app that writes to it. startCamera returns nothing, so the path and UUID go
 * through CommonData.saveCameraImage before launch, and the result comes back under request code
 * 257.
 */
package com.mellabex.utils.filePicker

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.mellabex.database.CommonData
import java.io.File
import java.util.UUID

/**
 * Starts the camera for a photo, keeping where it goes (request code 257).
 */
class ImageUtils(private val activity: Activity) {
    fun startCamera() {
        val muid = UUID.randomUUID().toString()
        val file = File(Util.getOrCreateDirectoryPath("Hippo Images"), "$muid.jpg")
        CommonData.saveCameraImage(file.absolutePath, muid)
        // getUriForFile needs a provider declared with the authority packageName + ".provider";
        // the grant flag lets the camera app write through that content URI.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, 257)
    }
}
