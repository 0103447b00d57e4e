/*
 * Offers three sources in a bottom sheet; each choice closes the sheet and then calls the matching
 * open method on the host activity.
 */
package com.mellabex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mellabex.R
import com.mellabex.activities.SignupOnBoard

/**
 * Where an onboarding file comes from: the camera, the gallery or the documents.
 */
class BottomSheetDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_attach, container, false)
        // The sheet must be shown from SignupOnBoard, because any other host makes this cast
        // throw.
        val host = requireActivity() as SignupOnBoard
        view.findViewById<View>(R.id.tvCamera).setOnClickListener { dismiss(); host.openCamera() }
        view.findViewById<View>(R.id.tvGallery).setOnClickListener { dismiss(); host.openGallery() }
        view.findViewById<View>(R.id.tvFile).setOnClickListener { dismiss(); host.openFile() }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = BottomSheetDialog()
    }
}
