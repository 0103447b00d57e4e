/*
 * Launches ImagePickActivity from the fragment when there is one, else from the activity, under
 * request code 4222; the host must forward its onActivityResult here, and the picked files come
 * back as ChosenImage objects to a host that implements OnImageSelectListener.
 */
package com.mellabex.utils

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.mellabex.utils.filePicker.activity.ImagePickActivity
import com.mellabex.utils.filePicker.filter.entity.ImageFile

/**
 * Picks a profile image for an activity or a fragment, which gets it through
 * OnImageSelectListener.
 */
class ImageChooser private constructor(private val activity: Activity, private val fragment: Fragment?) {
    interface OnImageSelectListener {
        fun loadImage(list: MutableList<ChosenImage>)
    }

    constructor(activity: Activity) : this(activity, null)
    /**
     * requireActivity throws if the fragment is not attached yet.
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity(), fragment)

    fun selectImage() {
        val intent = Intent(activity, ImagePickActivity::class.java)
        // Starting from the fragment routes the result to the fragment's own onActivityResult.
        if (fragment != null) fragment.startActivityForResult(intent, REQUEST_CODE)
        else activity.startActivityForResult(intent, REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        val images = data?.getParcelableArrayListExtra<ImageFile>("ResultPickImage") ?: return
        // The picker gives one path per file, used as both original and thumbnail. When a fragment
        // is set, only the fragment is checked for the listener; the activity is not tried.
        val chosen = images.mapTo(ArrayList()) { ChosenImage().apply { originalPath = it.path; thumbnailPath = it.path } }
        ((fragment ?: activity) as? OnImageSelectListener)?.loadImage(chosen)
    }

    /** The system picker needs no permission. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    companion object {
        const val REQUEST_CODE = 4222
    }
}
