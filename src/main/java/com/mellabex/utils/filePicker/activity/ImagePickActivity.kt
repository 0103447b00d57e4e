/*
 * Starts the system chooser with ACTION_GET_CONTENT for mimeType, then handles the pick. It copies
 * the content into cacheDir under its display name and finishes with the intent built by result().
 * Subclasses change only mimeType and result(). A cancelled or empty pick finishes without calling
 * setResult, so the caller gets RESULT_CANCELED.
 */
package com.mellabex.utils.filePicker.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import com.mellabex.utils.filePicker.filter.entity.ImageFile
import com.mellabex.utils.filePicker.filter.entity.NormalFile
import java.io.File

/**
 * Lets the user pick an image through the system's chooser and hands it back as
 * "ResultPickImage" (a list of one ImageFile, copied to the app's cache).
 */
open class ImagePickActivity : Activity() {
    protected open val mimeType = "image/*"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity, for example after rotation, skips this, so a second chooser never
        // opens; the original request's result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE), PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // The file is copied only for a successful PICK result that has a URI.
        if (requestCode == PICK && resultCode == RESULT_OK && uri != null) {
            setResult(RESULT_OK, result(uri, copy(uri)))
        }
        // The activity finishes in every case, including unknown request codes.
        finish()
    }

    protected open fun result(uri: Uri, file: File): Intent {
        val image = ImageFile()
        image.name = file.name
        image.path = file.absolutePath
        image.size = file.length()
        return Intent().putParcelableArrayListExtra("ResultPickImage", arrayListOf(image))
    }

    private fun copy(uri: Uri): File {
        // This is the fallback name when the provider reports no display name. For example, a last
        // segment of "primary:Pictures/a.jpg" gives "a.jpg", and a missing segment gives "picked".
        var name = uri.lastPathSegment?.substringAfterLast('/') ?: "picked"
        contentResolver.query(uri, null, null, null, null)?.use {
            val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // DISPLAY_NAME is read only when the provider has that column and at least one row.
            if (index >= 0 && it.moveToFirst()) name = it.getString(index)
        }
        // A later pick with the same name overwrites the earlier copy in cacheDir.
        val file = File(cacheDir, name)
        // Both streams are closed by use, even when the copy throws.
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    companion object {
        private const val PICK = 1
    }
}

/**
 * The same for any document: the pick comes back as "ResultPickFILE" (a list of one NormalFile).
 */
class NormalFilePickActivity : ImagePickActivity() {
    /**
     * This accepts every MIME type in place of images only.
     */
    override val mimeType = "*/*"

    /**
     * The result keeps the original content URI string next to the cached copy's path and size.
     */
    override fun result(uri: Uri, file: File): Intent =
        Intent().putParcelableArrayListExtra("ResultPickFILE", arrayListOf(NormalFile(file.absolutePath, file.length(), uri.toString())))
}
